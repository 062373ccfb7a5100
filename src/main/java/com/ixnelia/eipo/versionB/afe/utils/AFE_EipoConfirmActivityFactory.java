package com.ixnelia.eipo.versionB.afe.utils;

import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own Confirm screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmActivity), else the AFE family's.
 */
public class AFE_EipoConfirmActivityFactory {

    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AFE_EipoConfirmActivity.class;
    }
}
