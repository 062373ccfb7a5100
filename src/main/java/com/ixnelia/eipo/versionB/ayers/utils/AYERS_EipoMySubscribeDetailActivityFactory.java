/*
 * Turns a broker key into the name of a detail screen class and returns that class, or the AYERS
 * class when it is absent or fails to load.
 */
package com.ixnelia.eipo.versionB.ayers.utils;

import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.util.Locale;

/**
 * The broker's own MySubscribeDetail screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoMySubscribeDetailActivity), else the AYERS family's.
 */
public class AYERS_EipoMySubscribeDetailActivityFactory {

    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        // Locale.ROOT keeps case conversion the same on every device; under a Turkish locale,
        // "tis" would otherwise upper-case with a dotted capital I.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase(Locale.ROOT) + ".ui." + currentBrokerKey.toUpperCase(Locale.ROOT) + "_EipoMySubscribeDetailActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                // A class reported present but failing to load is only logged, so control falls
                // through to the AYERS fallback.
                e.printStackTrace();
            }
        }
        return AYERS_EipoMySubscribeDetailActivity.class;
    }
}
