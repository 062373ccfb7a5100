/*
 * Builds the list adapter for open IPO subscriptions. The default CMSPETT_OpenSubscribeViewAdapter
 * is created first and kept for a null brokerName, a missing
 * com.ixnelia.eipo.versionB.<lowercase>.utils.<UPPERCASE>_OpenSubscribeAdapterFactory, or any
 * reflection error. Otherwise the broker factory's declared creatOpenSubscribeAdapter(Context,
 * LayoutInflater) is invoked on a new instance, and its result replaces the default.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspett.adapters.CMSPETT_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

import java.lang.reflect.Method;

public class CMSPETT_OpenSubscribeAdapterFactory {

	public static CMSPETT_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String brokerName,Context context,android.view.LayoutInflater mInflater) {
		CMSPETT_OpenSubscribeViewAdapter vewAdapter=new CMSPETT_OpenSubscribeViewAdapter(context, mInflater);
		
		if(brokerName==null) return vewAdapter;

		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".utils.").append(brokerName.toUpperCase()).append("_OpenSubscribeAdapterFactory");
		String clsName = sb.toString();
		if (ClassHelper.isClassExist(clsName)) {

			try {
				Class<?> cls = Class.forName(clsName);
				Object o = cls.newInstance();
				Method m = cls.getDeclaredMethod("creatOpenSubscribeAdapter", new Class[]{Context.class,LayoutInflater.class });
				// A result of another type throws ClassCastException, which the handler below
				// catches, leaving the default adapter.
				vewAdapter = (CMSPETT_OpenSubscribeViewAdapter) m.invoke(o, new Object[] { context,mInflater });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return vewAdapter;
	}
	
	/**
	 * Looked up reflectively by name and parameter types; brokerName "cmspett" resolves back to
	 * this class and calls this method.
	 */
	public CMSPETT_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context,android.view.LayoutInflater mInflater) {
		return new CMSPETT_OpenSubscribeViewAdapter(context, mInflater);
	}

}
