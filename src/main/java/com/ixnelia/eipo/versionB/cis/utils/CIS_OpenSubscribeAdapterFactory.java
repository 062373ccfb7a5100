/*
 * Chooses the open-subscribe list adapter for a broker by reflection. From the broker id it builds
 * a factory class name. If that class exists, it creates the class with its no-argument
 * constructor and calls its creatOpenSubscribeAdapter. A plain IASIA_OpenSubscribeViewAdapter is
 * returned when the id is null, the class is absent, or any reflective step fails. The instance
 * method is what this path reaches for a "cis" id, and it yields the CIS adapter.
 */
package com.ixnelia.eipo.versionB.cis.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cis.adapter.CIS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory;

import java.lang.reflect.Method;
import java.util.Locale;

public class CIS_OpenSubscribeAdapterFactory extends IASIA_OpenSubscribeAdapterFactory {

    public static IASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerId, Context context, LayoutInflater inflater) {
        // The default is built before any lookup, so every failure path can simply return it.
        IASIA_OpenSubscribeViewAdapter adapter = new IASIA_OpenSubscribeViewAdapter(context, inflater);
        if (brokerId == null) {
            return adapter;
        }
        // For broker id "cjs" this builds
        // com.ixnelia.eipo.versionB.cjs.utils.CJS_OpenSubscribeAdapterFactory.
        String clsName = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase(Locale.ROOT)
                + ".utils." + brokerId.toUpperCase(Locale.ROOT) + "_OpenSubscribeAdapterFactory";
        // The existence check comes first, so an unknown broker id falls back without going
        // through the catch block.
        if (ClassHelper.isClassExist(clsName)) {
            try {
                Class<?> cls = Class.forName(clsName);
                Object clsInstance = cls.newInstance();
                // getDeclaredMethod finds only methods declared on that exact class, not inherited
                // ones. A factory that inherits creatOpenSubscribeAdapter without overriding it
                // throws NoSuchMethodException and gets the default.
                Method mt = cls.getDeclaredMethod("creatOpenSubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
                adapter = (IASIA_OpenSubscribeViewAdapter) mt.invoke(clsInstance, new Object[]{context, inflater});
            } catch (Exception e) {
                // A failed cast or invocation also lands here, and the adapter created above is
                // kept.
                e.printStackTrace();
            }
        }
        return adapter;
    }

    @Override
    public IASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new CIS_OpenSubscribeViewAdapter(context, inflater);
    }
}
