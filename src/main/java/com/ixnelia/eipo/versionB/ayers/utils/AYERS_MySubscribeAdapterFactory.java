package com.ixnelia.eipo.versionB.ayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the AYERS family's.
 */
public class AYERS_MySubscribeAdapterFactory {

    public static AYERS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        if (currentBrokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class<?> theClass = Class.forName(className);
                    Method creat = theClass.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                    return (AYERS_MySubscribeViewAdapter) creat.invoke(theClass.newInstance(), context, inflater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new AYERS_MySubscribeViewAdapter(context, inflater);
    }

    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new AYERS_MySubscribeViewAdapter(context, inflater);
    }
}
