/*
 * Picks the two list pages of SNP's main screen. It first tries a class named from the broker key,
 * then one named from EipoConfig.currentCounter, and creates it through its no-argument
 * constructor. The result is used only if it is an SNP page of the right kind. Any other object,
 * or none found, gives a new SNP page.
 */
package com.ixnelia.eipo.versionB.snp.utils;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/**
 * The broker's own list pages when it has them (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.fragment.XYZ_OpenSubscribeFragment), else its family's (the
 * current counter, e.g. HUNDS), else SNP's.
 */
public class SNP_SubscribeFragmentFactory {

    public static SNP_OpenSubscribeFragment getEipoOpenSubscribeFragment(String brokerKey) {
        Object own = create(brokerKey, "_OpenSubscribeFragment");
        own = own != null ? own : create(EipoConfig.currentCounter, "_OpenSubscribeFragment");
        // A class of that name that does not extend SNP_OpenSubscribeFragment falls back to SNP's
        // page instead of failing a cast.
        return own instanceof SNP_OpenSubscribeFragment ? (SNP_OpenSubscribeFragment) own : new SNP_OpenSubscribeFragment();
    }

    public static SNP_MySubscribeFragment getEipoMySubscribeFragment(String brokerKey) {
        Object own = create(brokerKey, "_MySubscribeFragment");
        own = own != null ? own : create(EipoConfig.currentCounter, "_MySubscribeFragment");
        return own instanceof SNP_MySubscribeFragment ? (SNP_MySubscribeFragment) own : new SNP_MySubscribeFragment();
    }

    private static Object create(String brokerKey, String suffix) {
        // A null or empty key names no class, so the lookup is skipped; this also covers an unset
        // currentCounter.
        if (brokerKey == null || brokerKey.isEmpty()) {
            return null;
        }
        String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".ui.fragment."
                + brokerKey.toUpperCase() + suffix;
        if (ClassHelper.isClassExist(className)) {
            try {
                // A class that exists but cannot be created, for example one without a public
                // no-argument constructor, is printed and counts as not found, so the next choice
                // is tried.
                return Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
