package com.ixnelia.eipo.versionB.ayers.utils;

import com.ixnelia.eipo.versionB.bus.ui.BUS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own ApplyStockFill screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoApplyStockFillActivity), else the AYERS family's
 * (BUS_EipoApplyStockFillActivity, the AYERS form under BUS's name).
 */
public class AYERS_EipoApplyStockFillActivityFactory {

    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoApplyStockFillActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return BUS_EipoApplyStockFillActivity.class;
    }
}
