package com.ixnelia.eipo.versionB.hunds.utils;

import com.ixnelia.eipo.versionB.hunds.ui.HUNDS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class HUNDS_EipoApplyStockFillActivityFactory {
	/**
	 * 填写申购信息Activity
	 */
	public static Class<?> getEipoApplyStockFillActivity(String brokerName){
		// The broker-specific class name is built by convention. Broker "abc" gives
		// com.ixnelia.eipo.versionB.abc.ui.ABC_EipoApplyStockFillActivity. If that class is absent
		// or fails to load, the HUNDS screen is used. A null brokerName throws.
		Class<?> result = null;
		String clsName = "com.ixnelia.eipo.versionB."+brokerName.toLowerCase()+".ui."+brokerName.toUpperCase()+"_EipoApplyStockFillActivity";
		boolean exist = ClassHelper.isClassExist(clsName);
		if (exist) {
			try {
				result = Class.forName(clsName);
			} catch (Exception e) {
				e.printStackTrace();
				result = HUNDS_EipoApplyStockFillActivity.class;
			}
		}else {
			result = HUNDS_EipoApplyStockFillActivity.class;
		}
		return result;
	}
}
