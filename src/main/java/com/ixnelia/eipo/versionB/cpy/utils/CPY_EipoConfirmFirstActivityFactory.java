package com.ixnelia.eipo.versionB.cpy.utils;

import android.content.Context;

import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * Opens the broker's first confirm screen (key "xyz" gives
 * com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmFirstActivity, started by its static
 * intentMe(Context, IpoIssueInfo)) for the IPO. A broker without one has no next step.
 */
public class CPY_EipoConfirmFirstActivityFactory {

    public static boolean startEipoConfirmFirstActivity(Context context, IpoIssueInfo stockInfo, String brokerKey) {
        String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".ui." + brokerKey.toUpperCase() + "_EipoConfirmFirstActivity";
        if (!ClassHelper.isClassExist(className)) {
            return false;
        }
        try {
            Class.forName(className).getMethod("intentMe", Context.class, IpoIssueInfo.class).invoke(null, context, stockInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
