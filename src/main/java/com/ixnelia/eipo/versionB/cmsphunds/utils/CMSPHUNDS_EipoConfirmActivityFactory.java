package com.ixnelia.eipo.versionB.cmsphunds.utils;

import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 申购确认界面类工厂
 */
public class CMSPHUNDS_EipoConfirmActivityFactory {
    /**
     * 申购确认界面
     */
    public static Class<?> getEipoConfirmActivity(String brokerName) {
        // Broker "abc" resolves to com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmActivity. If it
        // is absent or cannot load, the CMSPHUNDS confirm screen is returned instead. A null
        // brokerName throws before any fallback.
        Class<?> result = null;
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".ui." + brokerName.toUpperCase() + "_EipoConfirmActivity";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                result = Class.forName(clsName);
            } catch (Exception e) {
                e.printStackTrace();
                result = CMSPHUNDS_EipoConfirmActivity.class;
            }
        } else {
            result = CMSPHUNDS_EipoConfirmActivity.class;
        }
        return result;
    }
}
