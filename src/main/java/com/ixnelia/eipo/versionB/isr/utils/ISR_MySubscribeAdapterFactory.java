/*
 * Supplies the ISR adapter for the subscription list, and its static method picks a broker's
 * adapter by reflection. The key names a factory class, which is created through its no-argument
 * constructor and then asked for an adapter through creatMySubscribeAdapter.
 */
package com.ixnelia.eipo.versionB.isr.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.isr.adapter.ISR_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class ISR_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    /**
     * Builds a broker factory class name from brokerKey, so "isr" maps to
     * com.ixnelia.eipo.versionB.isr.utils.ISR_MySubscribeAdapterFactory. The plain AYERS adapter
     * is returned when the key is null, the class is absent, or any reflective step throws.
     */
    public static AYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context context, LayoutInflater inflater) {
        AYERS_MySubscribeViewAdapter mySubscribeViewAdapter = new AYERS_MySubscribeViewAdapter(context, inflater);
        if (brokerKey != null) {
            String className = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils."
                    + brokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
            if (ClassHelper.isClassExist(className)) {
                try {
                    Class clazz = Class.forName(className);
                    Object object = clazz.newInstance();
                    // getDeclaredMethod finds only methods declared on that class itself, so a
                    // broker factory must override creatMySubscribeAdapter rather than inherit it.
                    Method creatMySubscribeAdapter =
                            clazz.getDeclaredMethod(
                                    "creatMySubscribeAdapter",
                                    new Class[]{Context.class, LayoutInflater.class});
                    // A result that is not an AYERS_MySubscribeViewAdapter throws
                    // ClassCastException, and the catch below then leaves the default adapter in
                    // place.
                    mySubscribeViewAdapter = (AYERS_MySubscribeViewAdapter)
                            creatMySubscribeAdapter.invoke(
                                    object, new Object[]{context, inflater});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mySubscribeViewAdapter;
    }

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // Reached when the static lookup is given the key "isr".
        return new ISR_MySubscribeViewAdapter(context, inflater);
    }
}
