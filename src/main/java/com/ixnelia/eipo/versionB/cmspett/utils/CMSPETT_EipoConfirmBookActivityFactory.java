/*
 * Opens the confirm-book screen for a stock, and does not return a class. When
 * com.ixnelia.eipo.versionB.<lowercase>.ui.<UPPERCASE>_EipoConfirmBookActivity exists, it is
 * instantiated with its no-argument constructor and its intentMe(Context, NewStockInfo) is invoked
 * reflectively. A missing class or any reflection failure falls back to the static
 * CMSPETT_EipoConfirmBookActivity.intentMe.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.cmspett.ui.CMSPETT_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.fennoto.eipo.margin.NewStockInfo;

import java.lang.reflect.Method;

public class CMSPETT_EipoConfirmBookActivityFactory {

	public static void startEipoConfirmBookActivity(Context context,NewStockInfo newStockInfo,String brokerName) {

		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".ui.").append(brokerName.toUpperCase()).append("_EipoConfirmBookActivity");

		String clsName = sb.toString();

		if (ClassHelper.isClassExist(clsName)) {

			try {
				Class<?> cls = Class.forName(clsName);
				Object o = cls.newInstance();
				// getDeclaredMethod finds only methods declared in that class itself, so an
				// intentMe that is only inherited is not found and the fallback runs.
				Method m = cls.getDeclaredMethod("intentMe", new Class[]{Context.class,NewStockInfo.class });
				m.invoke(o, new Object[] { context,newStockInfo });
			} catch (Exception e) {
				e.printStackTrace();
				CMSPETT_EipoConfirmBookActivity.intentMe(context,newStockInfo);
			}
		}else{
			CMSPETT_EipoConfirmBookActivity.intentMe(context,newStockInfo);
		}
		
	}

}
