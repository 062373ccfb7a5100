package com.ixnelia.eipo.versionB.gni.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.gni.adapter.GNI_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_OpenSubscribeAdapterFactory;

import java.lang.reflect.Method;
import java.util.Locale;

public class GNI_OpenSubscribeAdapterFactory extends IASIA_OpenSubscribeAdapterFactory{
	
	/**
	 * Returns the adapter built by the broker-specific factory found by reflection. It falls back
	 * to the plain IASIA adapter when broke is null, the class is absent, or any reflective step
	 * throws. For example, "gni" resolves to
	 * com.ixnelia.eipo.versionB.gni.utils.GNI_OpenSubscribeAdapterFactory.
	 */
	public static IASIA_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String broke, Context context, LayoutInflater inflater){
    	IASIA_OpenSubscribeViewAdapter adapter = new IASIA_OpenSubscribeViewAdapter(context, inflater);
    	if(broke == null){
    		return adapter;
    	}
    	
		//1.判断券商类是否存在
		String className = "com.ixnelia.eipo.versionB."+broke.toLowerCase(Locale.ROOT) + ".utils."+ broke.toUpperCase(Locale.ROOT)+"_OpenSubscribeAdapterFactory";
		if(ClassHelper.isClassExist(className)){
			try {
				//2.通过反射调用utils类的creatOpenSubscribeAdapter方法
				Class<?> clsOpenSubAdapterFactoryB = Class.forName(className);
				// newInstance needs an accessible no-argument constructor on the broker factory.
				Object objecOpenSubAdapterFactoryB = clsOpenSubAdapterFactoryB.newInstance();
				// getDeclaredMethod only sees methods declared on that exact class, so each broker
				// factory must override creatOpenSubscribeAdapter itself.
				Method getCFTOpenSubscribeAdapterMethod = clsOpenSubAdapterFactoryB.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
				adapter = (IASIA_OpenSubscribeViewAdapter)getCFTOpenSubscribeAdapterMethod.invoke(objecOpenSubAdapterFactoryB, context, inflater);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return adapter;
    }
	
	@Override
	public IASIA_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater){
		return new GNI_OpenSubscribeViewAdapter(context,inflater);
	}
}
