package com.ixnelia.eipo.versionB.ttl.utils;

import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own ApplyStockFill screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoApplyStockFillActivity), else the TTL family's.
 */
public class TTL_EipoApplyStockFillActivityFactory {

    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoApplyStockFillActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TTL_EipoApplyStockFillActivity.class;
    }
}
