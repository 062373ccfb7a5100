/*
 * Resolves the subscription-detail screen class for a broker from the name
 * com.ixnelia.eipo.versionB.<lowercase>.ui.<UPPERCASE>_EipoMySubscribeDetailActivity. It falls
 * back to CMSPETT_EipoMySubscribeDetailActivity when the class is absent or fails to load.
 * brokerName must be non-null.
 */
package com.ixnelia.eipo.versionB.cmspett.utils;

import com.ixnelia.eipo.versionB.cmspett.ui.CMSPETT_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class CMSPETT_EipoMySubscribeDetailActivityFactory {

	public static Class<?> getEipoMySubscribeDetailActivity(String brokerName) {
		Class<?> cls = CMSPETT_EipoMySubscribeDetailActivity.class;
		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".ui.").append(brokerName.toUpperCase()).append("_EipoMySubscribeDetailActivity");
		String clsName = sb.toString();
		if (ClassHelper.isClassExist(clsName)) {
			try {
				cls = Class.forName(clsName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cls;
	}

}
