/*
 * Holds process-wide static caches for IPO data: the latest new-stock and my-subscription
 * snapshots, plus maps keyed by stock code for per-stock info and for name lookups on each list.
 * The two check methods tell a caller whether any requested code still lacks a cached name, so it
 * can decide to fetch names. clear() resets the snapshots and the per-stock info map but leaves
 * both name maps filled.
 */
package com.ixnelia.eipo.versionB.ttl.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.eipo.subscription2.MySubscribeStockMain;
import com.fennoto.eipo.subscription2.NewStockMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TTL_DataGlobal {
	//最新数据  缓存
	public static NewStockMain newStockMain = new NewStockMain();
	public static MySubscribeStockMain mySubscribeStockMain = new MySubscribeStockMain();
	
	//get from server
	public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<String, EipoSearchStockNameBean>();
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<String, EipoSearchStockNameBean>();

	/**
	 * Scans every code, without stopping early, and returns true if any code has no entry in
	 * jybStockNameInfosNewStock or maps to null; a null or empty list gives false. Example: with
	 * only 00700 cached, the codes [00700, 09988] give true.
	 */
	public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> codes) {

		boolean result = false;
		if (null == codes)
			return result;
		Iterator<String> codeIterator = codes.iterator();
		while (codeIterator.hasNext()) {
			String stockCode = codeIterator.next();
			if (null == jybStockNameInfosNewStock.get(stockCode)) {
				result = true;
			}
		}
		return result;
	}


	/**
	 * Same check as the new-stock version, but against jybStockNameInfosMySubscribe.
	 */
	public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> codes) {

		boolean result = false;
		if (null == codes)
			return result;
		Iterator<String> codeIterator = codes.iterator();
		while (codeIterator.hasNext()) {
			String stockCode = codeIterator.next();
			if (null == jybStockNameInfosMySubscribe.get(stockCode)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Assigns new objects rather than emptying the old ones, so any code still holding an old
	 * reference keeps seeing the old contents.
	 */
	public static void clear() {
		newStockMain = new NewStockMain();
		mySubscribeStockMain = new MySubscribeStockMain();
		jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
	}
	
}
