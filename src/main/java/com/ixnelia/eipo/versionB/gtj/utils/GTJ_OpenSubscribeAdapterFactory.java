package com.ixnelia.eipo.versionB.gtj.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the GTJ family's.
 */
public class GTJ_OpenSubscribeAdapterFactory {

    public static GTJ_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        if (currentBrokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class<?> theClass = Class.forName(className);
                    Method creat = theClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                    return (GTJ_OpenSubscribeViewAdapter) creat.invoke(theClass.newInstance(), context, inflater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new GTJ_OpenSubscribeViewAdapter(context, inflater);
    }

    public GTJ_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new GTJ_OpenSubscribeViewAdapter(context, inflater);
    }
}
