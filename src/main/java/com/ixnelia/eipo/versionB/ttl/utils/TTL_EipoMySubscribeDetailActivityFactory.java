/*
 * Resolves by class name which detail screen to open for a broker key, falling back to the TTL
 * family's screen.
 */
package com.ixnelia.eipo.versionB.ttl.utils;

import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own MySubscribeDetail screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoMySubscribeDetailActivity), else the TTL family's.
 */
public class TTL_EipoMySubscribeDetailActivityFactory {

    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        // The package part is lower-cased and the class prefix upper-cased, so key case does not
        // matter. A null key throws here.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoMySubscribeDetailActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                // A load failure after the existence check is printed, then the TTL screen is
                // returned.
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TTL_EipoMySubscribeDetailActivity.class;
    }
}
