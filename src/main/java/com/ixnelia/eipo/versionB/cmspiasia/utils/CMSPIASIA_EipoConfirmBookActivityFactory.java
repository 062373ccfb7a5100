/*
 * Opens the subscription booking screen for one offering. When a class exists for the key, it
 * calls that broker activity's intentMe(Context, NewStockItem) by reflection; otherwise it calls
 * CMSPIASIA_EipoConfirmBookActivity.intentMe.
 */
package com.ixnelia.eipo.versionB.cmspiasia.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.cmspiasia.ui.CMSPIASIA_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.fennoto.trade.bean.legacy.NewStockItem;

import java.lang.reflect.Method;

/**
 * 下单去认购
 */
public class CMSPIASIA_EipoConfirmBookActivityFactory {
    public static void startEipoConfirmBookActivity(Context context, NewStockItem newStockInfo, String currentBrokerKey) {
        // The key must be non-null because it is lowercased and uppercased here; "cmspiasia" maps
        // to the default CMSPIASIA_EipoConfirmBookActivity class.
        String classPath = "com.ixnelia.eipo.versionB." +
                currentBrokerKey.toLowerCase() + ".ui." +
                currentBrokerKey.toUpperCase() + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(classPath)) {
            try {
                Class<?> clazz = Class.forName(classPath);
                // newInstance needs an accessible no-argument constructor. getDeclaredMethod only
                // finds intentMe if that class declares it itself, not if it inherits it.
                Object object = clazz.newInstance();
                Method toMethod = clazz.getDeclaredMethod("intentMe", new Class[]{Context.class, NewStockItem.class});
                toMethod.invoke(object, new Object[]{context, newStockInfo});
            } catch (Exception e) {
                e.printStackTrace();
                CMSPIASIA_EipoConfirmBookActivity.intentMe(context, newStockInfo);
            }
        } else {
            CMSPIASIA_EipoConfirmBookActivity.intentMe(context, newStockInfo);
        }
    }
}
