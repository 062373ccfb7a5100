/*
 * Keeps IPO data in static fields shared across the app: the new-stock list response, the
 * submitted-applications response, and maps keyed by stock code. The two check methods report
 * whether any code in a list has no cached name bean, which signals that names must be fetched
 * again. clear resets the two responses and the new-stock map, but it leaves both name maps as
 * they are.
 */
package com.ixnelia.eipo.versionB.snp.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.eipo.ipo.order.OrderRowListResponse;
import com.fennoto.eipo.ipo.order.OrderMyApplyResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 保存数据
 */
public class SNP_DataGlobal {
    public static OrderRowListResponse newStockMain = new OrderRowListResponse();
    public static OrderMyApplyResponse mySubscribeStockMain = new OrderMyApplyResponse();      //我的认购(已提交)
    public static HashMap<String,EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>(); //新股列表(key:stockCode)
    
    public static HashMap<String,EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<String, EipoSearchStockNameBean>(); //名称列表(Key:stockCode)(新股列表用)
    public static HashMap<String,EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<String, EipoSearchStockNameBean>(); //名称列表(Key:stockCode)(我的申购的新股用)
 
	//根据一个新股列表，来判断jybStockNameInfosNewStock里面是否有需要的数据
	//有一个没有，那么就返回true
    public static boolean isStockNameInfosNewStockNeedUpdate(List<String> codeList) {

    	// A null list returns false. An empty list also returns false, because the loop never
    	// runs.
    	boolean result = false;
    	if (codeList == null) {
    		return false;
    	}

        // The loop does not stop early, but the result is the same: for codes A and B with only A
        // in the map, B's lookup sets true.
        for (String item : codeList) {
        	EipoSearchStockNameBean bean = jybStockNameInfosNewStock.get(item);
        	if (bean == null) 
        		result = true;
		}
    	
		return result;
    }
    
  //根据一个新股列表，来判断jybStockNameInfosMySubscribe里面是否有需要的数据
	//有一个没有，那么就返回true
    public static boolean isStockNameInfosMySubscribeNeedUpdate(List<String> codeList) {

    	boolean result = false;
    	if (codeList == null) {
    		return false;
    	}

		// Same rule as above, checked against the map used for the my-applications list.
		for (String item : codeList) {
			EipoSearchStockNameBean bean = jybStockNameInfosMySubscribe.get(item);
			if (bean == null)
				result = true;
		}

		return result;
    }

    //清除新股与认购数据
    public static void clear() {
        // New objects replace the old ones, so any reference a caller still holds keeps the old
        // data; both name maps stay cached.
        newStockMain = new OrderRowListResponse();
        mySubscribeStockMain = new OrderMyApplyResponse();
        jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>(); //新股列表

    }
}
