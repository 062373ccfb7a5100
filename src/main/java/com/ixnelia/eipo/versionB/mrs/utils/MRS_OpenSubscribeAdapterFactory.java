/*
 * Chooses the open-subscription list adapter for a broker key by reflection.
 * getOpenSubscribeAdapter builds a class name from the key, and if that factory class exists it
 * instantiates it and calls its creatOpenSubscribeAdapter. For the key "mrs" this reaches the
 * override here, which returns the MRS adapter. A null key, a missing class or any reflection
 * failure leaves the default AYERS adapter.
 */
package com.ixnelia.eipo.versionB.mrs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.mrs.adapter.MRS_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class MRS_OpenSubscribeAdapterFactory extends AYERS_OpenSubscribeAdapterFactory{
    public static AYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey, Context context, LayoutInflater inflater) {
        // This default is returned whenever the broker lookup is skipped or fails.
        AYERS_OpenSubscribeViewAdapter adapter = new AYERS_OpenSubscribeViewAdapter(context, inflater);
        if (brokerKey == null) {
            return adapter;
        }
        // For key "mrs", this resolves
        // com.ixnelia.eipo.versionB.mrs.utils.MRS_OpenSubscribeAdapterFactory. The key is
        // lowercased in the package part and uppercased in the class prefix.
        String classPath = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils." + brokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
        if (ClassHelper.isClassExist(classPath)) {
            try {
                Class<?> factoryClass = Class.forName(classPath);
                // newInstance needs an accessible no-argument constructor. getDeclaredMethod finds
                // only a method declared in that class itself, not one it merely inherits.
                Object factoryObj = factoryClass.newInstance();
                Method method = factoryClass.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                adapter = (AYERS_OpenSubscribeViewAdapter) method.invoke(factoryObj, context, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    @Override
    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new MRS_OpenSubscribeViewAdapter(context, inflater);
    }
}
