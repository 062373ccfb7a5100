/*
 * Picks the subscription-list adapter for a broker. The static lookup starts from a plain
 * CMSPAYERS adapter, which it returns as is for a null broker id. Otherwise it tries a factory
 * named by convention, for example "zsg" gives
 * com.ixnelia.eipo.versionB.zsg.utils.ZSG_MySubscribeAdapterFactory, instantiates it and calls its
 * creatMySubscribeAdapter. This class is such a factory, so "zsg" yields a
 * ZSG_MySubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.zsg.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.zsg.adapters.ZSG_MySubscribeViewAdapter;

import java.lang.reflect.Method;

public class ZSG_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory {
	
	public static CMSPAYERS_MySubscribeViewAdapter getMySubscribeAdapter(String brokerId, Context context, LayoutInflater layoutInflater) {
		CMSPAYERS_MySubscribeViewAdapter mySubscribeViewAdapter = new CMSPAYERS_MySubscribeViewAdapter(context, layoutInflater);
		if(brokerId==null){
			return mySubscribeViewAdapter;
		}
		
		String className = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase() + ".utils." + brokerId.toUpperCase() + "_MySubscribeAdapterFactory";
		
		if (ClassHelper.isClassExist(className)) {
			try {
				Class<?> clazz = Class.forName(className);
				// The factory needs a no-argument constructor, and getDeclaredMethod finds
				// creatMySubscribeAdapter only when that class declares it itself.
				Object instance = clazz.newInstance();
				Method method = clazz.getDeclaredMethod("creatMySubscribeAdapter", Context.class, LayoutInflater.class);
				mySubscribeViewAdapter = (CMSPAYERS_MySubscribeViewAdapter) method.invoke(instance, context, layoutInflater);
				
			} catch (Exception e) {
				// Any failure keeps the default CMSPAYERS adapter created at the start.
				e.printStackTrace();
				
			}
		}
		
		return mySubscribeViewAdapter;
		
	}

	@Override
	public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(
			Context context, LayoutInflater layoutInflater) {
		return new ZSG_MySubscribeViewAdapter(context,layoutInflater);
	}

}
