/*
 * Chooses the open-subscription list adapter for a broker: the static lookup derives a factory
 * class name from the broker key, creates that factory by reflection and calls its
 * creatOpenSubscribeAdapter hook. This subclass overrides the hook to return the MOU adapter.
 */
package com.ixnelia.eipo.versionB.mou.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.mou.adapters.MOU_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class MOU_OpenSubscribeAdapterFactory extends
		CMSPIASIA_OpenSubscribeAdapterFactory {
	/**
	 * Picks the adapter for a broker by building a factory class name from its key. For example,
	 * key "mou" gives com.ixnelia.eipo.versionB.mou.utils.MOU_OpenSubscribeAdapterFactory. A null
	 * key, a missing class or any reflection error keeps the base adapter.
	 */
	public static CMSPIASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(
			String currentBrokerKey, Context context, LayoutInflater inflater) {
		CMSPIASIA_OpenSubscribeViewAdapter adapter = new CMSPIASIA_OpenSubscribeViewAdapter(
				context, inflater);

		if (currentBrokerKey == null) {
			return adapter;
		}

		String factoryClassName = "com.ixnelia.eipo.versionB."
				+ currentBrokerKey.toLowerCase() + ".utils."
				+ currentBrokerKey.toUpperCase()
				+ "_OpenSubscribeAdapterFactory";

		boolean isClassExist = ClassHelper.isClassExist(factoryClassName);
		if (isClassExist) {
			try {
				Class<?> factoryClass = Class.forName(factoryClassName);
				// newInstance needs an accessible no-argument constructor. If it fails, the catch
				// below keeps the base adapter.
				Object factoryObj = factoryClass.newInstance();

				// getDeclaredMethod only finds a method declared on the factory class itself. A
				// factory that merely inherits creatOpenSubscribeAdapter throws
				// NoSuchMethodException, and the base adapter is kept.
				Method method = factoryClass.getDeclaredMethod(
						"creatOpenSubscribeAdapter", Context.class,
						LayoutInflater.class);

				// If the hook returns another type, the ClassCastException is caught like any
				// other reflection error.
				adapter = (CMSPIASIA_OpenSubscribeViewAdapter) method.invoke(
						factoryObj, context, inflater);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return adapter;
	}

	@Override
	public CMSPIASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(
			Context context, LayoutInflater inflater) {
		return new MOU_OpenSubscribeViewAdapter(context, inflater);
	}
}
