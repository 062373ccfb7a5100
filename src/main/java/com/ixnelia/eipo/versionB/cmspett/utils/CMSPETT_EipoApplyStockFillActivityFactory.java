package com.ixnelia.eipo.versionB.cmspett.utils;

import com.ixnelia.eipo.versionB.cmspett.ui.CMSPETT_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class CMSPETT_EipoApplyStockFillActivityFactory {

	/**
	 * Loads a broker's own fill activity by naming convention. For example, "abc" gives
	 * com.ixnelia.eipo.versionB.abc.ui.ABC_EipoApplyStockFillActivity. brokerName must be
	 * non-null. Falls back to the CMSPETT class.
	 */
	public static Class<?> getEipoApplyStockFillActivity(String  brokerName) {
		Class<?> cls = CMSPETT_EipoApplyStockFillActivity.class;
		StringBuilder sb = new StringBuilder();
		sb.append("com.ixnelia.eipo.versionB.").append(brokerName.toLowerCase()).append(".ui.").append(brokerName.toUpperCase()).append("_EipoApplyStockFillActivity");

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
