package com.ixnelia.eipo.versionB.cmspayers.utils;

import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 在这里取得ConfirmActivity的子类 或者本身
 */
public class CMSPAYERS_EipoConfirmActivityFactory {

    /**
     * Key "xyz" gives com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmActivity. If it is missing
     * or fails to load, the base class is returned. A null key throws.
     */
    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        Class<?> theClass = CMSPAYERS_EipoConfirmActivity.class;
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                theClass = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
                return CMSPAYERS_EipoConfirmActivity.class;
            }
        }
        return theClass;

    }
}
