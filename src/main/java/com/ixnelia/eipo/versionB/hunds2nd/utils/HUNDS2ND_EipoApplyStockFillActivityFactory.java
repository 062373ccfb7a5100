/*
 * Resolves the order-form class for a broker key, preferring a class in the broker's own package.
 */
package com.ixnelia.eipo.versionB.hunds2nd.utils;

import com.ixnelia.eipo.versionB.hunds2nd.ui.HUNDS2ND_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own ApplyStockFill screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoApplyStockFillActivity), else the HUNDS2ND family's.
 */
public class HUNDS2ND_EipoApplyStockFillActivityFactory {

    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        // The key's case is normalized both ways: "Ab" gives package ab and class prefix AB. A
        // null key throws here.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoApplyStockFillActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                // A load failure is printed and control falls through to the default below, so the
                // caller still gets a class.
                e.printStackTrace();
            }
        }
        return HUNDS2ND_EipoApplyStockFillActivity.class;
    }
}
