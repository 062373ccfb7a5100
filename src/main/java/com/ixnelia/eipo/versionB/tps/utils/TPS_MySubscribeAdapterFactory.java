/*
 * Chooses the My Subscribe list adapter for a broker. The static method builds a factory class
 * name from the broker key, loads it by reflection and calls its creatMySubscribeAdapter, falling
 * back to the default AYERS adapter. The instance override supplies the TPS adapter when this
 * class is the one loaded.
 */
package com.ixnelia.eipo.versionB.tps.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.tps.adapter.TPS_MySubscribeViewAdapter;

public class TPS_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {
	
	/**
	 * Finds the adapter by naming convention: brokerKey "tps" maps to
	 * com.ixnelia.eipo.versionB.tps.utils.TPS_MySubscribeAdapterFactory. A null key, a missing
	 * class or any reflection failure leaves the default AYERS adapter.
	 */
	public static AYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context context, LayoutInflater inflater) {
        // Created first so that the null-key return and every failure path already hold a usable
        // adapter.
        AYERS_MySubscribeViewAdapter adapter = new AYERS_MySubscribeViewAdapter(context, inflater);
        if (brokerKey == null) {
            return adapter;
        }
        // The key is converted to both cases, so "Tps" and "TPS" both give the package part "tps"
        // and the class prefix "TPS".
        String adapterPath = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase()
        		+ ".utils." + brokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
        if (ClassHelper.isClassExist(adapterPath)) {
			try {
				Class clazz = Class.forName(adapterPath);
				Object myAdapterFactory = clazz.newInstance();
                // getDeclaredMethod finds only methods declared by that class itself, so the
                // target factory must override creatMySubscribeAdapter rather than inherit it.
                // newInstance above needs an accessible no-argument constructor.
                java.lang.reflect.Method method = clazz.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
                adapter = (AYERS_MySubscribeViewAdapter) method.invoke(myAdapterFactory, new Object[]{context, inflater});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return adapter;
    }

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new TPS_MySubscribeViewAdapter(context, inflater);
    }
}
