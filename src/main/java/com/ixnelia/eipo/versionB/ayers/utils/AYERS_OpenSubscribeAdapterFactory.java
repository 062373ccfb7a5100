package com.ixnelia.eipo.versionB.ayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the AYERS family's.
 */
public class AYERS_OpenSubscribeAdapterFactory {

    public static AYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        if (currentBrokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class<?> theClass = Class.forName(className);
                    Method creat = theClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                    return (AYERS_OpenSubscribeViewAdapter) creat.invoke(theClass.newInstance(), context, inflater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new AYERS_OpenSubscribeViewAdapter(context, inflater);
    }

    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new AYERS_OpenSubscribeViewAdapter(context, inflater);
    }
}
