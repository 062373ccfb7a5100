/*
 * Chooses the subscription-list adapter for a market. The static method builds a factory class
 * name from the market string, creates that class by reflection and calls its
 * creatMySubscribeAdapter, falling back to a plain IASIA adapter. The override supplies the
 * CNC-specific adapter.
 */
package com.ixnelia.eipo.versionB.cnc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cnc.adapters.CNC_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;

import java.lang.reflect.Method;

public class CNC_MySubscribeAdapterFactory extends IASIA_MySubscribeAdapterFactory{
	public static IASIA_MySubscribeViewAdapter getMySubscribeAdapter(String market,Context context,LayoutInflater inflater) {
		// Built first so it is the result for a null market, a class that does not exist, or any
		// reflection failure.
		IASIA_MySubscribeViewAdapter adapter = new IASIA_MySubscribeViewAdapter(context, inflater);
		if (null == market)
			return adapter;
		
		// Market-specific factory is resolved by naming convention; falls back to the default adapter
		String className = new StringBuilder().append("com.ixnelia.eipo.versionB.").append(market.toLowerCase()).append(".utils.").append(market.toUpperCase()).append("_MySubscribeAdapterFactory").toString();
		
		// For market "cnc" this gives
		// com.ixnelia.eipo.versionB.cnc.utils.CNC_MySubscribeAdapterFactory, which is this class
		// itself.
		if(ClassHelper.isClassExist(className))
		{
			Class myClass;
			Method method;
			try {
				myClass =Class.forName(className);
				// The target factory needs an accessible no-argument constructor for newInstance
				// to work.
				Object obj = myClass.newInstance();
				// getDeclaredMethod sees only methods declared on that exact class, not inherited
				// ones, so each market factory must declare its own override.
				method = myClass.getDeclaredMethod("creatMySubscribeAdapter", new Class[]{Context.class,LayoutInflater.class});
				adapter = (IASIA_MySubscribeViewAdapter)method.invoke(obj, context,inflater);
				
			} catch (Exception e) {
				// The exception is only printed, and the default adapter is still returned.
				e.printStackTrace();
			}

		}
		
		return adapter;
	}
	@Override
	public IASIA_MySubscribeViewAdapter creatMySubscribeAdapter(
			Context context, LayoutInflater inflater) {
		// Reached by reflection when the market is "cnc".
		return new CNC_MySubscribeViewAdapter(context, inflater);
	}
}
