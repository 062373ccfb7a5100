/*
 * Picks the fill-form activity class for a broker key: the broker's own class when ClassHelper
 * finds it, otherwise IASIA_EipoApplyStockFillActivity.
 */
package com.ixnelia.eipo.versionB.iasia.utils;

import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.util.Locale;

/**
 * The broker's own ApplyStockFill screen when it has one (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoApplyStockFillActivity), else the IASIA family's.
 */
public class IASIA_EipoApplyStockFillActivityFactory {

    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        // Locale.ROOT keeps the case changes independent of the device locale. The key must not be
        // null.
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase(Locale.ROOT) + ".ui." + currentBrokerKey.toUpperCase(Locale.ROOT) + "_EipoApplyStockFillActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return IASIA_EipoApplyStockFillActivity.class;
    }
}
