/*
 * Picks the open-subscription list adapter for a broker key in the same way as the my-subscription
 * factory. The static lookup builds a per-broker factory class name, loads it by reflection and
 * calls its creatOpenSubscribeAdapter, and otherwise keeps the plain IASIA adapter. Key "cjs"
 * resolves to this class, whose override returns the CJS adapter.
 */
package com.ixnelia.eipo.versionB.cjs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cjs.adapter.CJS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory;

import java.lang.reflect.Method;

public class CJS_OpenSubscribeAdapterFactory extends IASIA_OpenSubscribeAdapterFactory {

	public static IASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String orgBrokerKey,Context context, LayoutInflater inflater) {
		IASIA_OpenSubscribeViewAdapter rturnO = new IASIA_OpenSubscribeViewAdapter(context,inflater);
		if (orgBrokerKey ==null)
			return rturnO;
		// The class name is built from the broker key, e.g. key "Abc" gives
		// "com.ixnelia.eipo.versionB.abc.utils.ABC_OpenSubscribeAdapterFactory".
		String className = "com.ixnelia.eipo.versionB."+ orgBrokerKey.toLowerCase()+".utils."+orgBrokerKey.toUpperCase() + "_OpenSubscribeAdapterFactory";
		if (ClassHelper.isClassExist(className)) {
			try {
				Class<?> classtype = Class.forName(className);
				Object obj = classtype.newInstance();
				// The method must be declared on the loaded class itself, since getDeclaredMethod
				// ignores inherited ones. A NoSuchMethodException, like any other failure here, is
				// caught and the default is returned.
				Method m = classtype.getDeclaredMethod("creatOpenSubscribeAdapter",new Class[] { Context.class,LayoutInflater.class});
				Object get =  m.invoke(obj, new Object[] {context,inflater });
				rturnO = (IASIA_OpenSubscribeViewAdapter) get;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rturnO;
	}

	@Override
	public IASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(
			Context context, LayoutInflater inflater) {
		return new CJS_OpenSubscribeViewAdapter(context, inflater);
	}
}
