/*
 * Opens the confirm-book screen for a stock row. It prefers a broker-specific activity class
 * reached by reflection and falls back to HUNDS_EipoConfirmBookActivity when that class is absent
 * or any reflective step throws.
 */
package com.ixnelia.eipo.versionB.hunds.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoConfirmBookActivity;
import com.fennoto.ipo.financing.NewStockRow;

import java.lang.reflect.Method;

public class HUNDS_EipoConfirmBookActivityFactory {
	/**
	 * Builds the broker's class name from brokerName, e.g. "Ab" gives
	 * "com.ixnelia.eipo.versionB.ab.ui.AB_EipoConfirmBookActivity". brokerName must be non-null.
	 */
	public static void startEipoConfirmBookActivity(Context context,NewStockRow newStockRow,String brokerName){
		String confirmBookActivityClassPath= "com.ixnelia.eipo.versionB."+brokerName.toLowerCase()+".ui."+brokerName.toUpperCase()+"_EipoConfirmBookActivity";
		Class<?> confirmBookActivity;
		// Checking existence first sends a missing broker class straight to the fallback instead
		// of through the exception handler.
		if(ClassHelper.isClassExist(confirmBookActivityClassPath)){
			Method method;
			Object objInstance;
			try {
				confirmBookActivity = Class.forName(confirmBookActivityClassPath);
				objInstance = confirmBookActivity.newInstance();
				// intentMe must be declared on that class with exactly (Context, NewStockRow)
				// parameters. It is invoked on an instance made by the no-arg constructor, and a
				// missing constructor or method, or an exception thrown inside intentMe, lands in
				// the catch.
				method=confirmBookActivity.getDeclaredMethod("intentMe", Context.class,NewStockRow.class);
				method.invoke(objInstance, context,newStockRow);
			} catch (Exception e) {
				e.printStackTrace();
				HUNDS_EipoConfirmBookActivity.intentMe(context,newStockRow);
			}
		}else{
			HUNDS_EipoConfirmBookActivity.intentMe(context,newStockRow);
		}
	}
	
}
