/*
 * Holds process-wide static IPO state: the latest new-stock list response, the user's subscription
 * list response, and maps keyed by stock code. The two need-update checks report whether any code
 * in a given list has no entry in the matching name map. clear() replaces the two responses and
 * the info map, but leaves both name maps as they are.
 */
package com.ixnelia.eipo.versionB.hsg.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.ipo.buy.BuyListResponse;
import com.fennoto.ipo.buy.NewStockListResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @描述: 存储供IPO模块使用的全局数据
 */



public class HSG_DataGlobal {


    public static NewStockListResponse newStockMain = new NewStockListResponse();
    public static BuyListResponse mySubscribeStockMain = new BuyListResponse();
    public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<>();
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<>();
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<>();


    /**
     * Returns true if at least one code has no entry in the new-stock name map; a null or empty
     * list gives false. For example, codes A and B with only A mapped gives true. The loop does
     * not stop at the first miss.
     */
    public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> stockCode) {
        boolean isNeed = false;
        if (stockCode == null) {
            return false;
        }
        for(String code : stockCode) {
            if (jybStockNameInfosNewStock.get(code) == null) {
                isNeed = true;
            }
        }
        return isNeed;
    }

    /**
     * Same check as the new-stock version, but against the subscription name map.
     */
    public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> stockCode) {
        boolean isNeed = false;
        if (stockCode == null) {
            return false;
        }
        for(String code : stockCode) {
            if (jybStockNameInfosMySubscribe.get(code) == null) {
                isNeed = true;
            }
        }
        return isNeed;
    }

    /**
     * Both name maps keep their entries, so the need-update checks still see codes cached before
     * the clear.
     */
    public static void clear() {
        newStockMain = new NewStockListResponse();
        mySubscribeStockMain = new BuyListResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
