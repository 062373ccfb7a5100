package com.ixnelia.eipo.versionB.cmspayers.utils;

import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 在这里取得ApplyStockFillActivity的子类 或者本身
 */
public class CMSPAYERS_EipoApplyStockFillActivityFactory {
    /**
     * Looks for a broker subclass, e.g. key "xyz" gives
     * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoApplyStockFillActivity. If it is missing or fails
     * to load, the base class is used. A null key throws.
     */
    public static Class<?> getEipoApplyStockFillActivity(String currentBrokerKey) {
        Class<?> theClass = CMSPAYERS_EipoApplyStockFillActivity.class;
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoApplyStockFillActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                theClass = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
                return CMSPAYERS_EipoApplyStockFillActivity.class;
            }
        }
        return theClass;
    }


}
