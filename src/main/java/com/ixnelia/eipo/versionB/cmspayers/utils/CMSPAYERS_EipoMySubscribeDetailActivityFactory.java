package com.ixnelia.eipo.versionB.cmspayers.utils;

import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 在这里取得EipoMySubscribeDetailActivity的子类 或者本身
 */
public class CMSPAYERS_EipoMySubscribeDetailActivityFactory {
    /**
     * Key "xyz" gives com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoMySubscribeDetailActivity. If it is
     * missing or fails to load, the base class is returned. A null key throws.
     */
    public static Class<?> getEipoMySubscribeDetailActivity(String currentBrokerKey) {
        Class<?> theClass = CMSPAYERS_EipoMySubscribeDetailActivity.class;
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoMySubscribeDetailActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                theClass = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
                return CMSPAYERS_EipoMySubscribeDetailActivity.class;
            }
        }
        return theClass;
    }
}
