/*
 * Supplies the adapter for the open-subscription list, trying a broker's own factory class in its
 * utils package before the base CMSPAYERS_OpenSubscribeViewAdapter. The base adapter is created up
 * front. It is kept whenever the key is null, the broker factory class does not exist, or
 * creating, invoking or casting fails.
 */
package com.ixnelia.eipo.versionB.cmspayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

/**
 * 在这里new出ViewAdapter的子类 或者本身
 */
public class CMSPAYERS_OpenSubscribeAdapterFactory {
    public static CMSPAYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        CMSPAYERS_OpenSubscribeViewAdapter adapter = new CMSPAYERS_OpenSubscribeViewAdapter(context, inflater);
        if (currentBrokerKey == null) {
            return adapter;
        }
        // For key "xyz" the name is
        // com.ixnelia.eipo.versionB.xyz.utils.XYZ_OpenSubscribeAdapterFactory; the lookup uses
        // getDeclaredMethod, so inherited methods are not found.
        String createClassName = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
        if (ClassHelper.isClassExist(createClassName)) {
            try {
                Class<?> theClass = Class.forName(createClassName);
                Object newOpenSubscribeAdapterFactory = theClass.newInstance();
                Method creatOpenSubscribeAdapter = theClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                adapter = (CMSPAYERS_OpenSubscribeViewAdapter) creatOpenSubscribeAdapter.invoke(newOpenSubscribeAdapterFactory, context, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * Target signature of the reflective call; a broker factory declares this method and returns
     * its adapter subclass.
     */
    public CMSPAYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new CMSPAYERS_OpenSubscribeViewAdapter(context, inflater);
    }

}
