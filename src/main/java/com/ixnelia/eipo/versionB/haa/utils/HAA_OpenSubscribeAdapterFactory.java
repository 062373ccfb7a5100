/*
 * Chooses the list adapter for stocks open to subscription by broker. The static lookup loads, by
 * reflection, a factory class named after the broker key and calls its creatOpenSubscribeAdapter.
 * This subclass's override supplies the HAA adapter when the key resolves to this class.
 */
package com.ixnelia.eipo.versionB.haa.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.haa.adapters.HAA_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class HAA_OpenSubscribeAdapterFactory extends CMSPAYERS_OpenSubscribeAdapterFactory {

    /**
     * The broker's factory name is built from the key, e.g. key haa gives
     * com.ixnelia.eipo.versionB.haa.utils.HAA_OpenSubscribeAdapterFactory, and that factory is
     * asked for the adapter. A null key, a missing class or any reflection failure returns the
     * base CMSPAYERS adapter.
     */
    public static CMSPAYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey , Context context , LayoutInflater inflater){

        Class clazz;
        // Built first, so every path that skips or fails the lookup returns this base adapter.
        CMSPAYERS_OpenSubscribeViewAdapter adapter = new CMSPAYERS_OpenSubscribeViewAdapter(context,inflater);
        if(currentBrokerKey != null) {
            // The key is lower-cased for the package and upper-cased for the class prefix, so any
            // casing of haa reaches this class.
            String actionStr = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
            if(ClassHelper.isClassExist(actionStr)) {
                try {
                    clazz = Class.forName(actionStr);
                    // The broker factory needs a public no-argument constructor for newInstance to
                    // succeed.
                    Object factoryInstance = clazz.newInstance();
                    // Only a method declared on that exact class is found; an inherited
                    // creatOpenSubscribeAdapter throws NoSuchMethodException and the base adapter
                    // is kept.
                    Method met = clazz.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
                    adapter = (CMSPAYERS_OpenSubscribeViewAdapter) met.invoke(factoryInstance, context,inflater);
                } catch (Exception e) {
                    // Any reflection failure, or a result that is not a
                    // CMSPAYERS_OpenSubscribeViewAdapter, is printed here and the base adapter is
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return adapter;
    }

    @Override
    public CMSPAYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        // Called reflectively by the static lookup when the broker key resolves to HAA.
        return new HAA_OpenSubscribeViewAdapter(context, inflater);
    }
}
