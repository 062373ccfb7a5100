package com.ixnelia.eipo.versionB.hunds2nd.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.hunds2nd.ui.HUNDS2ND_EipoConfirmBookActivity;
import com.fennoto.ipo.financing2.NewStockInfo;

import java.lang.reflect.Method;

public class HUNDS2ND_EipoConfirmBookActivityFactory {
	/**
	 * Builds the broker's class name from brokerName, e.g. "Ab" gives
	 * "com.ixnelia.eipo.versionB.ab.ui.AB_EipoConfirmBookActivity". brokerName must be non-null.
	 */
	public static void startEipoConfirmBookActivity(Context context,NewStockInfo newStockRow,String brokerName){
		String confirmBookActivityClassPath= "com.ixnelia.eipo.versionB."+brokerName.toLowerCase()+".ui."+brokerName.toUpperCase()+"_EipoConfirmBookActivity";
		Class<?> confirmBookActivity;
		// If that class is absent, or any reflective step throws, the HUNDS2ND activity is opened
		// instead.
		if(ClassHelper.isClassExist(confirmBookActivityClassPath)){
			Method method;
			Object objInstance;
			try {
				confirmBookActivity = Class.forName(confirmBookActivityClassPath);
				objInstance = confirmBookActivity.newInstance();
				method=confirmBookActivity.getDeclaredMethod("intentMe", Context.class,NewStockInfo.class);
				method.invoke(objInstance, context,newStockRow);
			} catch (Exception e) {
				e.printStackTrace();
				HUNDS2ND_EipoConfirmBookActivity.intentMe(context,newStockRow);
			}
		}else{
			HUNDS2ND_EipoConfirmBookActivity.intentMe(context,newStockRow);
		}
	}
	
}
