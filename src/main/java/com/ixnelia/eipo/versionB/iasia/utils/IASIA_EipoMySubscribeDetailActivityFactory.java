/*
 * Picks the application-detail activity class for a broker key: the broker's own class when
 * ClassHelper finds it, otherwise IASIA_EipoMySubscribeDetailActivity.
 */
package com.ixnelia.eipo.versionB.iasia.utils;

import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.util.Locale;

/**
 * The broker's own MySubscribeDetail screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoMySubscribeDetailActivity), else the IASIA family's.
 */
public class IASIA_EipoMySubscribeDetailActivityFactory {

    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        // Locale.ROOT keeps the lowercase package and uppercase prefix independent of the device
        // locale. The key must not be null.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase(Locale.ROOT) + ".ui." + currentBrokerKey.toUpperCase(Locale.ROOT) + "_EipoMySubscribeDetailActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                // A load failure after the existence check is printed and falls through to the
                // IASIA default.
                e.printStackTrace();
            }
        }
        return IASIA_EipoMySubscribeDetailActivity.class;
    }
}
