/*
 * Chooses the adapter for the list of IPOs open for subscription. A factory class name is built
 * from the broker code, and if that class exists it is instantiated by reflection and asked for
 * its adapter through creatOpenSubscribeAdapter. For the code "lff" this resolves to the override
 * below, which returns the LFF adapter. A null code, a missing class or any reflection exception
 * leaves the default AYERS adapter.
 */
package com.ixnelia.eipo.versionB.lff.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.lff.adapter.LFF_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class LFF_OpenSubscribeAdapterFactory extends AYERS_OpenSubscribeAdapterFactory {
	public static AYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerCode, Context context, LayoutInflater inflater) {

		AYERS_OpenSubscribeViewAdapter adapter = new AYERS_OpenSubscribeViewAdapter(context, inflater); // 默认适配器

		if (brokerCode == null) {
			return adapter;
		}
		
		// For broker code "abc" this looks for
		// com.ixnelia.eipo.versionB.abc.utils.ABC_OpenSubscribeAdapterFactory.
		String factoryClsName = "com.ixnelia.eipo.versionB" + "." + brokerCode.toLowerCase() + ".utils" + "." + brokerCode.toUpperCase() + "_OpenSubscribeAdapterFactory";

		// 如果该券商存在定制版的factory类
		if(ClassHelper.isClassExist(factoryClsName)){
			try {
				Class factoryCls = Class.forName(factoryClsName);
				Object factoryObject = factoryCls.newInstance();
				// The method is looked up only among the factory's own declared methods, with
				// exactly (Context, LayoutInflater) parameters. An inherited version is not found,
				// and the failure falls through to the default.
				Method creatOpenSubscribeAdapterMethod = factoryCls.getDeclaredMethod("creatOpenSubscribeAdapter", new Class[]{Context.class, LayoutInflater.class});
				adapter = (AYERS_OpenSubscribeViewAdapter)creatOpenSubscribeAdapterMethod.invoke(factoryObject, context, inflater);
				return adapter;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return adapter;
	}

	@Override
	public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
		LFF_OpenSubscribeViewAdapter adapter = new LFF_OpenSubscribeViewAdapter(context, inflater);
		return adapter;
	}
}
