package com.ixnelia.eipo.versionB.hunds.utils;

import com.ixnelia.eipo.versionB.rfg.ui.RFG_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

public class HUNDS_EipoApplyStockFillActivityFactory {
	/**
	 * 填写申购信息Activity
	 */
	public static Class<?> getEipoApplyStockFillActivity(String brokerName){
		// The broker-specific class name is built by convention. Broker "abc" gives
		// com.ixnelia.eipo.versionB.abc.ui.ABC_EipoApplyStockFillActivity. If that class is absent
		// or fails to load, the HUNDS form is used (RFG_EipoApplyStockFillActivity, the HUNDS form under
		// RFG's name). A null brokerName throws.
		Class<?> result = null;
		String clsName = "com.ixnelia.eipo.versionB."+brokerName.toLowerCase()+".ui."+brokerName.toUpperCase()+"_EipoApplyStockFillActivity";
		boolean exist = ClassHelper.isClassExist(clsName);
		if (exist) {
			try {
				result = Class.forName(clsName);
			} catch (Exception e) {
				e.printStackTrace();
				result = RFG_EipoApplyStockFillActivity.class;
			}
		}else {
			result = RFG_EipoApplyStockFillActivity.class;
		}
		return result;
	}
}
