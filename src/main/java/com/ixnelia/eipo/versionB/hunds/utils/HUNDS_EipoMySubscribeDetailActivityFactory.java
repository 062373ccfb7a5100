package com.ixnelia.eipo.versionB.hunds.utils;

import com.ixnelia.eipo.versionB.rfg.ui.RFG_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 我的申购详情界面类工厂
 */
public class HUNDS_EipoMySubscribeDetailActivityFactory {
    /**
     * 我的申购详情界面
     */
    public static Class<?> getEipoMySubscribeDetailActivity(String brokerName) {
        // Broker "abc" maps to com.ixnelia.eipo.versionB.abc.ui.ABC_EipoMySubscribeDetailActivity.
        // When that class is absent or fails to load, the HUNDS detail screen (RFG_EipoMySubscribeDetailActivity, the HUNDS screen under RFG's name) is returned. A
        // null brokerName throws.
        Class<?> result = null;
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".ui." + brokerName.toUpperCase() + "_EipoMySubscribeDetailActivity";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                result = Class.forName(clsName);
            } catch (Exception e) {
                e.printStackTrace();
                result = RFG_EipoMySubscribeDetailActivity.class;
            }
        } else {
            result = RFG_EipoMySubscribeDetailActivity.class;
        }
        return result;
    }
}
