package com.ixnelia.eipo.versionB.zsg.utils;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.zsg.ui.ZSG_EipoConfirmActivity;

public class ZSG_EipoConfirmActivityFactory {
	
	/**
	 * Looks up the broker's own confirm screen by naming convention. For example, "zsg" gives
	 * com.ixnelia.eipo.versionB.zsg.ui.ZSG_EipoConfirmActivity. The ZSG screen is the fallback.
	 */
	public static Class<?> getEipoConfirmActivity(String brokerId) {
		String className = "com.ixnelia.eipo.versionB." + brokerId.toLowerCase() + ".ui." + brokerId.toUpperCase() + "_EipoConfirmActivity";
		
		Class<?> clazz = ZSG_EipoConfirmActivity.class;
		
		if (ClassHelper.isClassExist(className)) {
			try {
				clazz = Class.forName(className);
			} catch (Exception e) {
				e.printStackTrace();
				
				clazz = ZSG_EipoConfirmActivity.class;
			}
		}
		
		return clazz;
		
	}

}
