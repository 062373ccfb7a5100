package com.ixnelia.eipo.versionB.ttl.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmBookActivity;
import com.fennoto.eipo.subscription2.NewStockInfo;

import java.lang.reflect.Method;

/**
 * Picks a broker-specific confirm-book activity by naming convention and falls back to the TTL
 * one.
 */
public class TTL_EipoConfirmBookActivityFactory {

    public static void startEipoConfirmBookActivity(Context context, NewStockInfo stockInfo, String brokerKey) {
        // For example, brokerKey "Abc" gives
        // "com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity".
        String classStr = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".ui." + brokerKey.toUpperCase() + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(classStr)) {
            try {
                Class clazz = Class.forName(classStr);
                Object object = clazz.newInstance();
                // The class needs a no-arg constructor and must itself declare an instance method
                // intentMe(Context, NewStockInfo).
                Method intentMeMethod = clazz.getDeclaredMethod("intentMe", Context.class, NewStockInfo.class);
                intentMeMethod.invoke(object, context, stockInfo);
            } catch (Exception e) {
                e.printStackTrace();
                TTL_EipoConfirmBookActivity.intentMe(context, stockInfo);
            }
        } else {
            TTL_EipoConfirmBookActivity.intentMe(context, stockInfo);
        }
    }

    /**
     * Uses the same naming rule as above. Returns the TTL class when the broker class is absent
     * or fails to load.
     */
    public static Class<?> getEipoConfirmBookActivity(String brokerKey) {
        Class<?> clazz = TTL_EipoConfirmBookActivity.class;
        String classStr = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".ui." + brokerKey.toUpperCase() + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(classStr)) {
            try {
                clazz = Class.forName(classStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }
}
