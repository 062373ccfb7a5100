package com.ixnelia.eipo.versionB.ttl.utils;

import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own Confirm screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmActivity), else the TTL family's.
 */
public class TTL_EipoConfirmActivityFactory {

    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TTL_EipoConfirmActivity.class;
    }
}
