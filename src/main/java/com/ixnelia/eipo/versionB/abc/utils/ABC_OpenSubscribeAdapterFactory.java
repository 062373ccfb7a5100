package com.ixnelia.eipo.versionB.abc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.abc.adapters.ABC_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the ABC family's.
 */
public class ABC_OpenSubscribeAdapterFactory {

    public static ABC_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        if (currentBrokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class<?> theClass = Class.forName(className);
                    Method creat = theClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                    return (ABC_OpenSubscribeViewAdapter) creat.invoke(theClass.newInstance(), context, inflater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ABC_OpenSubscribeViewAdapter(context, inflater);
    }

    public ABC_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new ABC_OpenSubscribeViewAdapter(context, inflater);
    }
}
