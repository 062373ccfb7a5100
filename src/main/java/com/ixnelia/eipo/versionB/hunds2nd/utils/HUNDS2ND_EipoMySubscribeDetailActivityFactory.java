/*
 * Resolves the application-detail screen class for a broker key, preferring a class in the
 * broker's own package.
 */
package com.ixnelia.eipo.versionB.hunds2nd.utils;

import com.ixnelia.eipo.versionB.hunds2nd.ui.HUNDS2ND_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own MySubscribeDetail screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoMySubscribeDetailActivity), else the HUNDS2ND family's.
 */
public class HUNDS2ND_EipoMySubscribeDetailActivityFactory {

    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        // The key's case is normalized both ways: "Ab" gives package ab and class prefix AB. A
        // null key throws before any fallback.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoMySubscribeDetailActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                // A load failure is printed and control falls through to the HUNDS2ND default, so
                // a class is still returned.
                e.printStackTrace();
            }
        }
        return HUNDS2ND_EipoMySubscribeDetailActivity.class;
    }
}
