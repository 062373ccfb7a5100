/*
 * Runs the same reflective lookup as the My Subscribe factory, but for the open-subscription list
 * adapter. The broker key names a factory class whose creatOpenSubscribeAdapter is invoked; the
 * AYERS adapter is kept when the key is null, the class is absent or reflection throws.
 */
package com.ixnelia.eipo.versionB.tps.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.bus.adapter.BUS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class TPS_OpenSubscribeAdapterFactory extends AYERS_OpenSubscribeAdapterFactory {
	
	public static AYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerKey, Context context, LayoutInflater inflater) {
		AYERS_OpenSubscribeViewAdapter adapter = new AYERS_OpenSubscribeViewAdapter(context, inflater);
        if (brokerKey == null) {
            return adapter;
        }
        // For example, key "tps" gives
        // com.ixnelia.eipo.versionB.tps.utils.TPS_OpenSubscribeAdapterFactory, which is this
        // class.
        String adapterPath = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase()
                + ".utils." + brokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
        if (ClassHelper.isClassExist(adapterPath)) {
			try {
				Class clazz = Class.forName(adapterPath);
				Object openAdapterFactory = clazz.newInstance();
                java.lang.reflect.Method method = clazz.getDeclaredMethod("creatOpenSubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
                adapter = (AYERS_OpenSubscribeViewAdapter) method.invoke(openAdapterFactory, new Object[]{context, inflater});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return adapter;
	}

    @Override
    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
		// The reflective call returns this when this factory is loaded, so the "tps" key gets a
		// BUS_OpenSubscribeViewAdapter.
		return new BUS_OpenSubscribeViewAdapter(context, inflater);
	}
}
