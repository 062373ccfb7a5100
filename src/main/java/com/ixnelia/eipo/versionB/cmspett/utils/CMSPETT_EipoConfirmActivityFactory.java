/*
 * Resolves the confirm screen class for a broker from the name
 * com.ixnelia.eipo.versionB.<lowercase>.ui.<UPPERCASE>_EipoConfirmActivity. It returns that class
 * when it exists and loads, and CMSPETT_EipoConfirmActivity otherwise. brokerName must be
 * non-null.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import com.ixnelia.eipo.versionB.cmspett.ui.CMSPETT_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class CMSPETT_EipoConfirmActivityFactory {

	public static Class<?> getEipoConfirmActivity(String  brokerName) {
		Class<?> cls = CMSPETT_EipoConfirmActivity.class;
		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".ui.").append(brokerName.toUpperCase()).append("_EipoConfirmActivity");

		String clsName = sb.toString();

		if (ClassHelper.isClassExist(clsName)) {

			try {
				// A load failure is only printed, and the default class is kept.
				cls = Class.forName(clsName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cls;
	}

}
