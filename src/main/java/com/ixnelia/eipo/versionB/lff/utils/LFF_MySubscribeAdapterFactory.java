/*
 * Chooses the adapter for the user's subscription list by broker. The static getter starts from
 * the default AYERS adapter. When a factory class named after the broker code exists, it creates
 * that factory by reflection and calls its creatMySubscribeAdapter. The override here returns the
 * LFF adapter, so the code "lff" resolves to this class. Any reflection failure is printed and the
 * default adapter is kept.
 */
package com.ixnelia.eipo.versionB.lff.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.lff.adapter.LFF_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class LFF_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {
	public static AYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerCode, Context context, LayoutInflater inflater) {

		AYERS_MySubscribeViewAdapter adapter = new AYERS_MySubscribeViewAdapter(context, inflater); // 默认适配器

		// A null broker code skips the class lookup and returns the default.
		if (brokerCode == null) {
			return adapter;
		}

		// For broker code "abc" this looks for
		// com.ixnelia.eipo.versionB.abc.utils.ABC_MySubscribeAdapterFactory.
		String factoryClsName = "com.ixnelia.eipo.versionB" + "." + brokerCode.toLowerCase() + ".utils" + "." + brokerCode.toUpperCase() + "_MySubscribeAdapterFactory";

		// 如果该券商存在定制版的factory类
		if(ClassHelper.isClassExist(factoryClsName)){
			try {
				Class factoryCls = Class.forName(factoryClsName);
				Object factoryObject = factoryCls.newInstance();
				// getDeclaredMethod only sees methods declared on that exact class, so each broker
				// factory must declare creatMySubscribeAdapter(Context, LayoutInflater) itself.
				// newInstance also needs an accessible no-argument constructor.
				Method creatMySubscribeAdapterMethod = factoryCls.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
				adapter = (AYERS_MySubscribeViewAdapter)creatMySubscribeAdapterMethod.invoke(factoryObject, context, inflater);
				return adapter;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return adapter;
	}

	@Override
	public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
		LFF_MySubscribeViewAdapter adapter = new LFF_MySubscribeViewAdapter(context, inflater);
		return adapter;
	}
}
