package com.ixnelia.eipo.versionB.snp.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmBookActivity;

import java.lang.reflect.Method;

public class SNP_EipoConfirmBookActivityFactory {
	/**
	 * Builds the class name from marketPrefix, e.g. "abc" gives
	 * com.ixnelia.eipo.versionB.abc.ui.ABC_EipoConfirmBookActivity. marketPrefix must not be null.
	 * Any reflection failure falls back to the SNP screen.
	 */
	public static void startEipoConfirmBookActivity(Context context,String orderNo,String marketPrefix){
		String fullClassName = "com.ixnelia.eipo.versionB." + marketPrefix.toLowerCase()
				+ ".ui." + marketPrefix.toUpperCase() + "_EipoConfirmBookActivity";
		if(ClassHelper.isClassExist(fullClassName)){
			try {
				Class<?> fillOrderActivity = Class.forName(fullClassName);
				Object object= fillOrderActivity.newInstance();
				// getDeclaredMethod only finds an intentMe(Context, String) declared on that class
				// itself, not one that is inherited.
				Method intentMeMethod = fillOrderActivity.getDeclaredMethod("intentMe", Context.class,String.class);
				intentMeMethod.invoke(object,context,orderNo);
			} catch (Exception e) {
				e.printStackTrace();
				SNP_EipoConfirmBookActivity.intentMe(context,orderNo);
			}
		}else{
			SNP_EipoConfirmBookActivity.intentMe(context,orderNo);
		}
	}

}
