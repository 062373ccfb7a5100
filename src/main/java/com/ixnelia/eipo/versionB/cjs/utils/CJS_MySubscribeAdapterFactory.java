/*
 * Chooses the "my subscription" list adapter for a broker key. The static lookup loads that
 * broker's factory class by reflection and calls its adapter-creating method, and otherwise keeps
 * the plain IASIA adapter. For key "cjs" the built name is this class, so the override below
 * supplies the CJS adapter.
 */
package com.ixnelia.eipo.versionB.cjs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cjs.adapter.CJS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;

import java.lang.reflect.Method;

public class CJS_MySubscribeAdapterFactory extends IASIA_MySubscribeAdapterFactory {

	/**
	 * Returns the default adapter for a null key, a class that does not exist, or any reflection
	 * or cast failure.
	 */
	public static IASIA_MySubscribeViewAdapter getMySubscribeAdapter(String orgBrokerKey,Context context, LayoutInflater inflater) {
		IASIA_MySubscribeViewAdapter rturnO = new IASIA_MySubscribeViewAdapter(context,inflater);
		if (orgBrokerKey ==null)
			return rturnO;
		// The class name is built from the broker key, e.g. key "Abc" gives
		// "com.ixnelia.eipo.versionB.abc.utils.ABC_MySubscribeAdapterFactory".
		String className = "com.ixnelia.eipo.versionB."+ orgBrokerKey.toLowerCase()+".utils."+orgBrokerKey.toUpperCase() 
				+ "_MySubscribeAdapterFactory";
		if (ClassHelper.isClassExist(className)) {
			try {
				Class<?> classtype = Class.forName(className);
				Object obj = classtype.newInstance();
				// getDeclaredMethod only sees methods that the loaded class declares itself, so an
				// inherited method ends in the catch and the default is kept.
				Method m = classtype.getDeclaredMethod("creatMySubscribeAdapter",new Class[] { Context.class,LayoutInflater.class});
				Object get =  m.invoke(obj, new Object[] {context,inflater });
				rturnO = (IASIA_MySubscribeViewAdapter) get;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rturnO;
	}

	@Override
	public IASIA_MySubscribeViewAdapter creatMySubscribeAdapter(
			Context context, LayoutInflater inflater) {
		return new CJS_MySubscribeViewAdapter(context, inflater);
	}
}
