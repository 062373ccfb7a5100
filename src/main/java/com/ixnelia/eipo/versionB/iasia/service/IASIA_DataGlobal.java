/*
 * Process-wide static caches for the IPO screens: the latest new-stock query response, the user's
 * subscription list response, and three maps keyed by stock code. The two check methods tell
 * callers whether any requested code still lacks a cached name entry. clear swaps in fresh empty
 * objects for the two responses and jybNewStockInfos, but leaves both name maps as they are.
 */
package com.ixnelia.eipo.versionB.iasia.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.ipo.subscribe.BuyListResponse;
import com.fennoto.ipo.subscribe.IpoStockResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class IASIA_DataGlobal {
    public static IpoStockResponse newStockMain = new IpoStockResponse(); //新股查询数据缓存
    public static BuyListResponse mySubscribeStockMain = new BuyListResponse();//我的新股查询数据缓存
    public static HashMap<String,EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<String,EipoJYBNewStockInfo>();
    public static HashMap<String,EipoSearchStockNameBean> jybStockNameInfosNewStock= new HashMap<String,EipoSearchStockNameBean>();
    public static HashMap<String,EipoSearchStockNameBean> jybStockNameInfosMySubscribe= new HashMap<String,EipoSearchStockNameBean>();


    /**
     * Returns true if at least one code has no entry; a null or empty list gives false. For
     * example, with codes A and B and only A cached, the result is true. The loop does not stop
     * early.
     */
    public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> stockCodes) {
        if (stockCodes==null) {
            return false;
        }
        boolean isNeedUpdate = false;
        for (String stockCode : stockCodes) {
            if (IASIA_DataGlobal.jybStockNameInfosNewStock.get(stockCode) == null) {
                isNeedUpdate = true;
            }
        }
        return isNeedUpdate;
    }

    /**
     * Works the same way as the new-stock check, but against the subscription name map.
     */
    public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> stockCodes) {
        if (stockCodes==null) {
            return false;
        }
        boolean isNeedUpdate = false;
        for (String stockCode : stockCodes) {
            if (IASIA_DataGlobal.jybStockNameInfosMySubscribe.get(stockCode) == null) {
                isNeedUpdate = true;
            }
        }
        return isNeedUpdate;
    }

    /**
     * New objects replace the old references, so any code still holding an old response or map
     * keeps its contents.
     */
    public static void clear() {
        IASIA_DataGlobal.newStockMain = new IpoStockResponse(); //新股查询数据缓存
        IASIA_DataGlobal.mySubscribeStockMain = new BuyListResponse();//我的新股查询数据缓存
        IASIA_DataGlobal.jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
    }
}
