/*
 * Opens the subscription confirmation screen for a new stock and prefers a broker-specific
 * activity found by naming convention: broker "abc" gives
 * com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity. Any exception while loading,
 * instantiating or calling it, including one thrown inside its intentMe, falls back to the
 * CMSPHUNDS intentMe. A null brokerName throws.
 */
package com.ixnelia.eipo.versionB.cmsphunds.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.fennoto.trade.bean.eipo.NewStockInfo;

import java.lang.reflect.Method;

/**
 * 认购显示Activity管理类
 */
public class CMSPHUNDS_EipoConfirmBookActivityFactory {
    /*** 认购Activity
     */
    public static void startEipoConfirmBookActivity(Context context, NewStockInfo newStockInfo, String brokerName) {
        String clsName = "com.ixnelia.eipo.versionB." + brokerName.toLowerCase() + ".ui." + brokerName.toUpperCase() + "_EipoConfirmBookActivity";
        boolean exist = ClassHelper.isClassExist(clsName);
        if (exist) {
            try {
                Class<?> cls = Class.forName(clsName);
                Object instant = cls.newInstance();
                // getDeclaredMethod sees only methods declared in that class itself, so an
                // inherited intentMe is not found and the fallback runs.
                Method method = cls.getDeclaredMethod("intentMe", Context.class, NewStockInfo.class);
                method.invoke(instant, context, newStockInfo);
            } catch (Exception e) {
                e.printStackTrace();
                CMSPHUNDS_EipoConfirmBookActivity.intentMe(context, newStockInfo);
            }
        } else {
            CMSPHUNDS_EipoConfirmBookActivity.intentMe(context, newStockInfo);
        }
    }
}
