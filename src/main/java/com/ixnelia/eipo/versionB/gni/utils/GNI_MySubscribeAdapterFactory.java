package com.ixnelia.eipo.versionB.gni.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.gni.adapter.GNI_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;

import java.lang.reflect.Method;
import java.util.Locale;

public class GNI_MySubscribeAdapterFactory extends IASIA_MySubscribeAdapterFactory {

    /**
     * Returns the adapter built by the broker-specific factory found by reflection. It falls back
     * to the plain IASIA adapter when broke is null, the class is absent, or any reflective step
     * throws. For example, "gni" resolves to
     * com.ixnelia.eipo.versionB.gni.utils.GNI_MySubscribeAdapterFactory.
     */
    public static IASIA_MySubscribeViewAdapter getMySubscribeAdapter(String broke, Context context, LayoutInflater inflater){
    	IASIA_MySubscribeViewAdapter adapter = new IASIA_MySubscribeViewAdapter(context, inflater);
    	if(broke == null){
    		return adapter;
    	}
    	
		//1.判断券商类是否存在
		String className = "com.ixnelia.eipo.versionB."+broke.toLowerCase(Locale.ROOT) + ".utils."+ broke.toUpperCase(Locale.ROOT)+"_MySubscribeAdapterFactory";
		if(ClassHelper.isClassExist(className)){
			try {
				//2.通过反射调用utils类的creatMySubscribeAdapter方法
				Class<?> clsMySubAdapterFactoryB = Class.forName(className);
				// newInstance needs an accessible no-argument constructor on the broker factory.
				Object objectMySubAdapterFactoryB = clsMySubAdapterFactoryB.newInstance();
				// getDeclaredMethod only sees methods declared on that exact class, so each broker
				// factory must override creatMySubscribeAdapter itself.
				Method getCFTMySubscribeAdapterMethod = clsMySubAdapterFactoryB.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
				adapter = (IASIA_MySubscribeViewAdapter)getCFTMySubscribeAdapterMethod.invoke(objectMySubAdapterFactoryB, context, inflater);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return adapter;
    }
    
	@Override
	public IASIA_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater){
		return new GNI_MySubscribeViewAdapter(context,inflater);
	}
}
