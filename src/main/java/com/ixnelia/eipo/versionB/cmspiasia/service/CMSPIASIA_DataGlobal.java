/*
 * Keeps process-wide static caches for the subscription screens: the new-stock list, the user's
 * subscriptions, a stock detail result, and three maps keyed by code strings. The two NeedUpdate
 * checks tell a caller whether any code in a list still lacks an entry in the matching name map.
 * clear() swaps the two list results and the stock-info map for fresh empty objects. It leaves the
 * detail result and both name maps untouched.
 */
package com.ixnelia.eipo.versionB.cmspiasia.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.trade.bean.legacy.LegacyEipoDetailResult;
import com.fennoto.trade.bean.legacy.LegacySubscribeStockResult;
import com.fennoto.trade.bean.legacy.LegacyNewStockListResult;

import java.util.ArrayList;
import java.util.HashMap;

public class CMSPIASIA_DataGlobal {

	public static LegacyNewStockListResult newStockMain = new LegacyNewStockListResult();

	public static LegacySubscribeStockResult mySubscribeStockMain = new LegacySubscribeStockResult();

	public static LegacyEipoDetailResult newStockDetailList = new LegacyEipoDetailResult();

	//用于存储新股信息
	public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<>();

	//用于保存新股名称代码信息
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<String, EipoSearchStockNameBean>();

	//用于保存已认购新股的名称代码信息
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<String, EipoSearchStockNameBean>();

	/**
	 * 判断列表中是否有尚未保存名称信息的股票
	 * @return 需要更新为true,不需更新为false
	 */
	public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> stockList) {
		// A null list counts as nothing to update, so the method returns false instead of
		// throwing.
		if (stockList == null) {
			return false;
		}
		boolean result = false;
		// The loop does not stop early and result only ever flips to true, so one miss is enough:
		// codes [A, B] with only A cached gives true.
		for (String altCode : stockList) {
			if (jybStockNameInfosNewStock.get(altCode) == null)
				result = true;
		}
		return result;
	}
	
	public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> stockList){
		// Same rule as the new-stock check, but against the subscribed-stock name map.
		if (stockList == null) {
			return false;
		}
		boolean result = false;
		for (String altCode : stockList) {
			if (jybStockNameInfosMySubscribe.get(altCode) == null)
				result = true;
		}
		return result;
	}

	public static void clear() {
		newStockMain = new LegacyNewStockListResult();
		mySubscribeStockMain = new LegacySubscribeStockResult();
		jybNewStockInfos = new HashMap<>();
	}
}
