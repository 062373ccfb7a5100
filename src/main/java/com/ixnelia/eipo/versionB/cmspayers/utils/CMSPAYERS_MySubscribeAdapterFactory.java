/*
 * Creates the adapter for the my-subscription list and lets a broker-specific utils factory supply
 * a subclass. A default CMSPAYERS_MySubscribeViewAdapter is built first. It is returned for a null
 * key, for a missing broker factory, or when any reflective step or the cast fails.
 */
package com.ixnelia.eipo.versionB.cmspayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 在这里new出ViewAdapter的子类 或者本身
 */
public class CMSPAYERS_MySubscribeAdapterFactory {

    public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        CMSPAYERS_MySubscribeViewAdapter adapter = new CMSPAYERS_MySubscribeViewAdapter(context, inflater);
        if (currentBrokerKey == null) {
            return adapter;
        }
        // Key "xyz" maps to com.ixnelia.eipo.versionB.xyz.utils.XYZ_MySubscribeAdapterFactory,
        // which must itself declare creatMySubscribeAdapter(Context, LayoutInflater) and return a
        // CMSPAYERS_MySubscribeViewAdapter.
        String createClassName = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
        if (ClassHelper.isClassExist(createClassName)) {
            try {
                Class<?> theClass = Class.forName(createClassName);
                Object newMySubscribeAdapterFactory = theClass.newInstance();
                Method creatMySubscribeAdapter = theClass.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                adapter = (CMSPAYERS_MySubscribeViewAdapter) creatMySubscribeAdapter.invoke(newMySubscribeAdapterFactory, context, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * Same signature as the method located by reflection above; this class's own version returns
     * the base adapter.
     */
    public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new CMSPAYERS_MySubscribeViewAdapter(context, inflater);
    }

}
