/*
 * Picks the confirm-book screen for a broker by naming convention. A broker-specific class is
 * looked up by a name built from the broker key, and IASIA_EipoConfirmBookActivity is used when
 * that class is absent or cannot be used. One method launches the screen reflectively; the other
 * only returns the class, for callers that build their own Intent.
 */
package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoConfirmBookActivity;
import com.fennoto.ipo.subscribe.NewStockInfo;

import java.lang.reflect.Method;
import java.util.Locale;

public class IASIA_EipoConfirmBookActivityFactory {

    public static void startEipoConfirmBookActivity(Context context, NewStockInfo stockInfo, String brokerKey) {
        // For example, brokerKey "Abc" gives
        // "com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity".
        String classStr = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase(Locale.ROOT) + ".ui." + brokerKey.toUpperCase(Locale.ROOT) + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(classStr)) {
            try {
                Class clazz = Class.forName(classStr);
                // The instance exists only to call intentMe on it, which needs a public
                // no-argument constructor. getDeclaredMethod finds intentMe only if that class
                // itself declares it with exactly (Context, NewStockInfo), not an inherited one.
                Object object = clazz.newInstance();
                Method intentMeMethod = clazz.getDeclaredMethod("intentMe", Context.class, NewStockInfo.class);
                intentMeMethod.invoke(object, context, stockInfo);
            } catch (Exception e) {
                e.printStackTrace();
                IASIA_EipoConfirmBookActivity.intentMe(context, stockInfo);
            }
        } else {
            IASIA_EipoConfirmBookActivity.intentMe(context, stockInfo);
        }
    }

    public static Class<?> getEipoConfirmBookActivity(String brokerKey) {
        Class<?> clazz = IASIA_EipoConfirmBookActivity.class;
        String classStr = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase(Locale.ROOT) + ".ui." + brokerKey.toUpperCase(Locale.ROOT) + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(classStr)) {
            try {
                // If loading fails, the default class assigned above is returned.
                clazz = Class.forName(classStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }
}
