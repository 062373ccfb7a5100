/*
 * Builds the list adapter for the user's subscription records. A default CMSPETT adapter is
 * created first. It is returned when brokerName is null, when
 * com.ixnelia.eipo.versionB.<lowercase>.utils.<UPPERCASE>_MySubscribeAdapterFactory does not
 * exist, or when reflection fails. Otherwise that factory is instantiated and its declared
 * creatMySubscribeAdapter(Context, LayoutInflater) supplies the adapter.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

public class CMSPETT_MySubscribeAdapterFactory {

	public static CMSPETT_MySubscribeViewAdapter getMySubscribeAdapter(String brokerName,Context context,android.view.LayoutInflater mInflater) {
		CMSPETT_MySubscribeViewAdapter vewAdapter=new CMSPETT_MySubscribeViewAdapter(context, mInflater);
		
		if(brokerName==null) return vewAdapter;

		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".utils.").append(brokerName.toUpperCase()).append("_MySubscribeAdapterFactory");
		String clsName = sb.toString();
		if (ClassHelper.isClassExist(clsName)) {

			try {
				Class<?> cls = Class.forName(clsName);
				Object o = cls.newInstance();
				Method m = cls.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class,LayoutInflater.class });
				// The result must be a CMSPETT_MySubscribeViewAdapter; a ClassCastException is
				// caught by the handler below and the default adapter is kept.
				vewAdapter = (CMSPETT_MySubscribeViewAdapter) m.invoke(o, new Object[] { context,mInflater });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return vewAdapter;
	}
	
	/**
	 * The hook that the reflective lookup calls by name and parameter types; a brokerName of
	 * "cmspett" resolves to this very class and reaches it.
	 */
	public CMSPETT_MySubscribeViewAdapter creatMySubscribeAdapter(Context context,android.view.LayoutInflater mInflater) {
		return new CMSPETT_MySubscribeViewAdapter(context, mInflater);
	}

}
