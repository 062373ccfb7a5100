/*
 * Opens or resolves the confirm-book screen, preferring a broker-specific class named from the
 * broker key and falling back to CMSPAYERS_EipoConfirmBookActivity. Both methods build the name
 * the same way: key "xyz" maps to com.ixnelia.eipo.versionB.xyz.ui.XYZ_EipoConfirmBookActivity. A
 * null key throws before any lookup.
 */
package com.ixnelia.eipo.versionB.cmspayers.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.fennoto.eipo.ipo.NewStockInfo;

import java.lang.reflect.Method;

/**
 * 在这里取得ConfirmBookActivity的子类 或者本身
 */
public class CMSPAYERS_EipoConfirmBookActivityFactory {

    public static void startEipoConfirmBookActivity(Context context, NewStockInfo stockInfo, String currentBrokerKey) {
        String createClassName = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(createClassName)) {
            try {
                Class<?> theClass = Class.forName(createClassName);
                // An instance is created with the no-arg constructor and passed to invoke; for a
                // static intentMe the instance is ignored. getDeclaredMethod finds only an
                // intentMe(Context, NewStockInfo) that the broker class declares itself, not one
                // it inherits.
                Object newStockFillFactory = theClass.newInstance();
                Method creatNewStockFillFactory = theClass.getDeclaredMethod("intentMe", Context.class, NewStockInfo.class);
                creatNewStockFillFactory.invoke(newStockFillFactory, context,stockInfo);
            } catch (Exception e) {
                // A failure to load, create or invoke the broker class still leads to the base
                // confirm-book screen.
                e.printStackTrace();
                CMSPAYERS_EipoConfirmBookActivity.intentMe(context, stockInfo);
            }
        }else{
            CMSPAYERS_EipoConfirmBookActivity.intentMe(context, stockInfo);
        }
    }

    public static Class<?> getEipoConfirmBookActivity(String currentBrokerKey) {
        Class<?> theClass = CMSPAYERS_EipoConfirmBookActivity.class;
        String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".ui." + currentBrokerKey.toUpperCase() + "_EipoConfirmBookActivity";
        if (ClassHelper.isClassExist(className)) {
            try {
                theClass = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
                return CMSPAYERS_EipoConfirmBookActivity.class;
            }
        }
        return theClass;

    }
}
