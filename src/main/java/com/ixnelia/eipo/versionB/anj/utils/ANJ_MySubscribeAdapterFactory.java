package com.ixnelia.eipo.versionB.anj.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.anj.adapters.ANJ_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * 我的认购框体ListView Adapter 生成工厂类
 * 需要根据不同券商个性化的情况写实现类
 */
public class ANJ_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {

	/**
	 * Builds the broker's adapter from a class name derived from the key, e.g. "anj" →
	 * com.ixnelia.eipo.versionB.anj.utils.ANJ_MySubscribeAdapterFactory. It falls back to the base
	 * adapter when the key is null, the class is absent, or any reflective step throws.
	 */
	public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater layoutInflater) {
		CMSPAYERS_MySubscribeViewAdapter adapter = new CMSPAYERS_MySubscribeViewAdapter(context, layoutInflater);
		if (currentBrokerKey == null) {
			return adapter;
		}

		String className = "com.ixnelia.eipo.versionB." + currentBrokerKey.toLowerCase() + ".utils." + currentBrokerKey.toUpperCase() + "_MySubscribeAdapterFactory";
		if (ClassHelper.isClassExist(className)) {
			try {
				@SuppressWarnings("rawtypes")
				Class localClass = Class.forName(className);
				// Needs a no-arg constructor. getDeclaredMethod sees only methods declared in that
				// class, so a factory that merely inherits creatMySubscribeAdapter falls back to
				// the base adapter.
				Object obj = localClass.newInstance();
				java.lang.reflect.Method mSubstationProfit = localClass.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
				adapter = (CMSPAYERS_MySubscribeViewAdapter) mSubstationProfit.invoke(obj, context, layoutInflater);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return adapter;

	}

	/**
	 * Instance hook reached through the reflective lookup above.
	 */
	@Override
	public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater layoutInflater) {
		return new ANJ_MySubscribeViewAdapter(context, layoutInflater);
	}

}
