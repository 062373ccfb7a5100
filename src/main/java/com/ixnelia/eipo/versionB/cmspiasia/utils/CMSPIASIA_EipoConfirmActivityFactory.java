/*
 * Resolves the order confirmation activity class for a broker key by the naming rule below,
 * returning CMSPIASIA_EipoConfirmActivity when no such class exists.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 跳转到下单界面
 */
public class CMSPIASIA_EipoConfirmActivityFactory {

    /**
     * 根据Key获取对应的Activity，如果BrokerKey对应的Activity不存在则使用默认的Activity
     */
    public static Class<?> getEipoConfirmActivity(String currentBrokerKey) {
        Class<?> result = CMSPIASIA_EipoConfirmActivity.class;
        // Naming rule: key "abc" maps to com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmActivity.
        // The key must be non-null.
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".ui." +
                currentBrokerKey.toUpperCase() + "_EipoConfirmActivity";

        // If the name exists but Class.forName still throws, the trace is printed and the default
        // set above is returned.
        if (ClassHelper.isClassExist(classPath)) {
            try {
                result = Class.forName(classPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
