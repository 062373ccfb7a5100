/*
 * Picks the open-subscription adapter for a broker. It begins with a plain CMSPAYERS adapter,
 * which a null broker id returns directly. It then tries a factory named by convention, for
 * example "zsg" gives com.ixnelia.eipo.versionB.zsg.utils.ZSG_OpenSubscribeAdapterFactory, and
 * uses whatever its creatOpenSubscribeAdapter returns.
 */
package com.ixnelia.eipo.versionB.zsg.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.zsg.adapters.ZSG_OpenSubscribeViewAdapter;

import java.lang.reflect.Method;

public class ZSG_OpenSubscribeAdapterFactory {
	
	public static CMSPAYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerId, Context context, LayoutInflater layoutInflater) {
		CMSPAYERS_OpenSubscribeViewAdapter openSubscribeViewAdapter= new CMSPAYERS_OpenSubscribeViewAdapter(context, layoutInflater);
		if(brokerId==null){
			return openSubscribeViewAdapter;
		}
		String className = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase() + ".utils." + brokerId.toUpperCase() + "_OpenSubscribeAdapterFactory";
		
		if (ClassHelper.isClassExist(className)) {
			try {
				Class<?> clazz = Class.forName(className);
				Object instance = clazz.newInstance();
				// The method must be declared on the found class itself, not inherited, and the
				// class needs a no-argument constructor.
				Method method = clazz.getDeclaredMethod("creatOpenSubscribeAdapter", Context.class, LayoutInflater.class);
				openSubscribeViewAdapter = (CMSPAYERS_OpenSubscribeViewAdapter) method.invoke(instance, context, layoutInflater);
				
			} catch (Exception e) {
				// On any reflection or cast failure, the CMSPAYERS adapter built at the start is
				// returned.
				e.printStackTrace();
				
			}
		}
		
		return openSubscribeViewAdapter;
		
	}

	public CMSPAYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(
			Context context, LayoutInflater layoutInflater) {
		return new ZSG_OpenSubscribeViewAdapter(context,layoutInflater);
	}

}
