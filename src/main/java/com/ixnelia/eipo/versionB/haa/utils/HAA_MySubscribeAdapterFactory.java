/*
 * Chooses the list adapter for the user's own subscriptions by broker. The static lookup loads, by
 * reflection, a factory class named after the broker key and calls its creatMySubscribeAdapter.
 * This subclass's override supplies the HAA adapter when the key resolves to this class.
 */
package com.ixnelia.eipo.versionB.haa.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.haa.adapters.HAA_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class HAA_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

    /**
     * The broker's factory name is built from the key, e.g. key haa gives
     * com.ixnelia.eipo.versionB.haa.utils.HAA_MySubscribeAdapterFactory, and that factory is asked
     * for the adapter. A null key, a missing class or any reflection failure returns the base
     * CMSPAYERS adapter.
     */
    public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey , Context context , LayoutInflater inflater){

        Class clazz;
        // Created before the lookup, so the null-key, missing-class and exception paths all return
        // this base adapter.
        CMSPAYERS_MySubscribeViewAdapter adapter = new CMSPAYERS_MySubscribeViewAdapter(context,inflater);
        if(currentBrokerKey != null) {
            // Lower-casing for the package and upper-casing for the class prefix make the key
            // case-insensitive: Haa and HAA both reach this class.
            String actionStr = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
            if(ClassHelper.isClassExist(actionStr)) {
                try {
                    clazz = Class.forName(actionStr);
                    // newInstance needs a public no-argument constructor on the broker factory.
                    Object factoryInstance = clazz.newInstance();
                    // getDeclaredMethod finds only methods declared on that class itself, so a
                    // broker factory that does not override creatMySubscribeAdapter ends in the
                    // catch and gets the base adapter.
                    Method met = clazz.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
                    adapter = (CMSPAYERS_MySubscribeViewAdapter) met.invoke(factoryInstance, context,inflater);
                } catch (Exception e) {
                    // The failure is printed and otherwise ignored, so the base adapter is
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return adapter;
    }

    @Override
    public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // Reached through the reflective call when the broker key resolves to this class.
        return new HAA_MySubscribeViewAdapter(context, inflater);
    }
}
