/*
 * Builds a broker-specific confirm-book screen class name from the broker id and falls back to
 * ZSG_EipoConfirmBookActivity when that class is absent or reflection fails. For example, "abc"
 * gives com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity. One method launches the
 * screen through its intentMe method, and the other only returns the resolved Class.
 */
package com.ixnelia.eipo.versionB.zsg.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.zsg.ui.ZSG_EipoConfirmBookActivity;
import com.fennoto.eipo.ipo.NewStockInfo;

import java.lang.reflect.Method;

public class ZSG_EipoConfirmBookActivityFactory {
	
	/**
	 * brokerId must be non-null, because toLowerCase is called before any fallback applies.
	 */
	public static void startEipoConfirmBookActivity(Context context, NewStockInfo eipo, String brokerId) {
		String className = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase() + ".ui." + brokerId.toUpperCase() + "_EipoConfirmBookActivity";
		
		if (ClassHelper.isClassExist(className)) {
			try {
				Class<?> clazz = Class.forName(className);
				Object instance = clazz.newInstance();
				// Requires a no-argument constructor and an intentMe(Context, NewStockInfo)
				// declared on the resolved class itself, since getDeclaredMethod ignores inherited
				// methods; any failure lands in the catch, which opens the ZSG screen.
				Method method = clazz.getDeclaredMethod("intentMe", Context.class, NewStockInfo.class);
				method.invoke(instance, context, eipo);
				
			} catch (Exception e) {
				e.printStackTrace();
				
				ZSG_EipoConfirmBookActivity.intentMe(context, eipo);
			}
		} else {
			ZSG_EipoConfirmBookActivity.intentMe(context, eipo);
		}
		
	}
	
	public static Class<?> getEipoConfirmBookActivity(String brokerId) {
		String className = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase() + ".ui." + brokerId.toUpperCase() + "_EipoConfirmBookActivity";
		
		Class<?> clazz = ZSG_EipoConfirmBookActivity.class;
		
		if (ClassHelper.isClassExist(className)) {
			try {
				clazz = Class.forName(className);
			} catch (Exception e) {
				e.printStackTrace();
				
				clazz = ZSG_EipoConfirmBookActivity.class;
			}
		}
		
		return clazz;
		
	}

}
