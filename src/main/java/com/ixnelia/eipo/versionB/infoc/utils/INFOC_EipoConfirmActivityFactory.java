package com.ixnelia.eipo.versionB.infoc.utils;

import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own Confirm screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmActivity), else the INFOC family's.
 */
public class INFOC_EipoConfirmActivityFactory {

    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return INFOC_EipoConfirmActivity.class;
    }
}
