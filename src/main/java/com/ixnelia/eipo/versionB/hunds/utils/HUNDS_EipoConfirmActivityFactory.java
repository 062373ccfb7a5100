package com.ixnelia.eipo.versionB.hunds.utils;

import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 申购确认界面类工厂
 */
public class HUNDS_EipoConfirmActivityFactory {
    /**
     * 申购确认界面
     */
    public static Class<?> getEipoConfirmActivity(String brokerName) {
        // Broker "abc" resolves to com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmActivity. If it
        // is absent or cannot load, the HUNDS confirm screen is returned instead. A null
        // brokerName throws before any fallback.
        Class<?> result = null;
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".ui." + brokerName.toUpperCase() + "_EipoConfirmActivity";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                result = Class.forName(clsName);
            } catch (Exception e) {
                e.printStackTrace();
                result = HUNDS_EipoConfirmActivity.class;
            }
        } else {
            result = HUNDS_EipoConfirmActivity.class;
        }
        return result;
    }
}
