/*
 * Builds the list adapter for the "my subscriptions" screen, starting from the CMSPAYERS default
 * adapter. For a non-null broker key, it looks for a factory class named from that key and asks
 * it, by reflection, for a broker-specific adapter. This class is itself the factory found for key
 * "RFR", and it returns an RFR_MySubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.rfr.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.rfr.adapters.RFR_MySubscribeViewAdapter;

import java.lang.reflect.Method;

/**
 * EIPO already have Form产生工厂类
 *
 */
public class RFR_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

	public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerKey, Context content, LayoutInflater inflater) {

		CMSPAYERS_MySubscribeViewAdapter adapter = new CMSPAYERS_MySubscribeViewAdapter(content, inflater);
		if (brokerKey == null) {
			return adapter;
		}

		// 动态加载对应包下面的类
		String clazzName = "com.ixnelia.eipo.versionB." + brokerKey.toLowerCase() + ".utils." + brokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
		if (ClassHelper.isClassExist(clazzName)) {
			try {
				Class<?> clazz = Class.forName(clazzName);
				// The found class needs an accessible no-argument constructor; any failure here or
				// below is caught, and the default adapter is returned.
				Object ins = clazz.newInstance();
				// getDeclaredMethod only finds a method declared on that class itself, so a
				// factory that merely inherits creatMySubscribeAdapter is not matched and the
				// default adapter stays.
				Method method = clazz.getDeclaredMethod("creatMySubscribeAdapter", new Class[] { Context.class, LayoutInflater.class });
				adapter = (CMSPAYERS_MySubscribeViewAdapter) method.invoke(ins, new Object[] { content, inflater });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return adapter;
	}

	@Override
	public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater layoutInflater) {
		return new RFR_MySubscribeViewAdapter(context, layoutInflater);
	}
}
