/*
 * Process-wide static cache shared by the IPO screens. It holds the latest new-stock list
 * response, the user's subscription response, new-stock info keyed by string, and two separate
 * stock-name maps: one for the new-stock list and one for the subscription list. The two check
 * methods tell a caller whether any requested code is still missing from the matching name map, so
 * it can decide whether to fetch names. clear() swaps in fresh objects for the two responses and
 * the info map but leaves both name maps untouched.
 */
package com.ixnelia.eipo.versionB.cmspett.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.eipo.margin.MySubscribeStockResponse;
import com.fennoto.eipo.margin.NewStockListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CMSPETT_DataGlobal {

	public static NewStockListResponse newStockMain = new NewStockListResponse();
	public static MySubscribeStockResponse mySubscribeStockMain = new MySubscribeStockResponse();
	public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<String, EipoSearchStockNameBean>();
	public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<String, EipoSearchStockNameBean>();

	/**
	 * Returns true when at least one code has no entry in the new-stock name map; a null or empty
	 * list gives false. The loop checks every code rather than stopping at the first miss; for
	 * example, codes ["00700","01810"] with only "00700" cached give true.
	 */
	public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> codes){
		if (codes == null) {
			return false;
		}
		boolean needUpdate = false;
		for ( String code :codes) {
			EipoSearchStockNameBean newStockDetail = jybStockNameInfosNewStock.get(code);
			if(newStockDetail == null){
				needUpdate = true;
			}
		}
		return needUpdate;
	}
	/**
	 * Same test as the new-stock check, but against the subscription name map, so a code cached
	 * for one list does not count for the other.
	 */
	public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> codes){
		if (codes == null) {
			return false;
		}
		boolean needUpdate = false;
		for ( String code :codes){

			EipoSearchStockNameBean newStockDetail = jybStockNameInfosMySubscribe.get(code);
			if(newStockDetail == null){
				needUpdate = true;
			}
		}
		return needUpdate;
	}
	/**
	 * Assigns new instances instead of emptying the old ones, so any caller still holding a
	 * previous map or response keeps seeing its old contents.
	 */
	public static void clear(){
		newStockMain = new NewStockListResponse();
		mySubscribeStockMain = new MySubscribeStockResponse();
		jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
	}

}
