package com.ixnelia.eipo.versionB.gtj.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the GTJ family's.
 */
public class GTJ_MySubscribeAdapterFactory {

    public static GTJ_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        if (currentBrokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class<?> theClass = Class.forName(className);
                    Method creat = theClass.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                    return (GTJ_MySubscribeViewAdapter) creat.invoke(theClass.newInstance(), context, inflater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new GTJ_MySubscribeViewAdapter(context, inflater);
    }

    public GTJ_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new GTJ_MySubscribeViewAdapter(context, inflater);
    }
}
