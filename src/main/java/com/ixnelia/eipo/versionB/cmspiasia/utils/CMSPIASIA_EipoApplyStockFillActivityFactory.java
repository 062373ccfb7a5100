/*
 * Chooses which fill-order activity class to open for a broker key. It looks up a broker-specific
 * class by name and otherwise returns CMSPIASIA_EipoApplyStockFillActivity; it returns the class,
 * not an instance, so the caller starts it.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 填单页面跳转
 */
public class CMSPIASIA_EipoApplyStockFillActivityFactory {

    /**
     * 根据Key获取对应的Activity，如果BrokerKey对应的Activity不存在则使用默认的Activity
     */
    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        Class<?> result = CMSPIASIA_EipoApplyStockFillActivity.class;
        // Builds the class name from the key, e.g. key "abc" gives
        // com.ixnelia.eipo.versionB.abc.ui.ABC_EipoApplyStockFillActivity. The key must be
        // non-null.
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".ui." +
                currentBrokerKey.toUpperCase() + "_EipoApplyStockFillActivity";

        // With key "cmspiasia", the built name is the default class itself, so this check succeeds
        // and the same class is returned.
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
