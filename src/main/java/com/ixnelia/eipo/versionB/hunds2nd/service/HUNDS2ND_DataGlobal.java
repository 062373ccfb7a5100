/*
 * Keeps one process-wide, static cache of IPO data: the latest new-stock and my-subscription
 * responses, a map of new-stock details, and two maps of stock-name entries keyed by stock code.
 * Screens read these fields directly, so whatever was stored last is what they show. The two check
 * methods tell callers whether any requested code still lacks a name entry. clear() swaps in empty
 * objects for the two responses and the details map, but leaves both name maps filled.
 */
package com.ixnelia.eipo.versionB.hunds2nd.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.ipo.financing2.SubscribeStockResponse;
import com.fennoto.ipo.financing2.NewStockResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class HUNDS2ND_DataGlobal {

    /**
     * 新股信息
     */
    public static NewStockResponse newStockMain = new NewStockResponse();

    /**
     * 我的认购信息
     */
    public static SubscribeStockResponse mySubscribeStockMain = new SubscribeStockResponse();

    /**
     * 新股信息集合
     */
    public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();

    /**
     * 新股名称信息集合
     */
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<String, EipoSearchStockNameBean>();

    /**
     * 我的认购股票名称信息集合
     */
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<>();

    /**
     * 判断新股股票名称信息是否缺失
     */
    public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> stockCode) {
        // Returns true when at least one code in the list has no entry in the map. For example,
        // ["A", "B"] with only "A" cached gives true. A null list or an empty list gives false. A
        // key mapped to a null value also counts as missing.
        boolean result = false;
        if (stockCode == null) {
            return result;
        }

        for (String code : stockCode) {
            if (jybStockNameInfosNewStock.get(code) == null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断我的认购股票名称信息是否缺失
     */
    public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> stockCode) {
        // Works like the new-stock check but looks in the my-subscription name map.
        boolean result = false;
        if (stockCode == null) {
            return result;
        }

        for (String code : stockCode) {
            if (jybStockNameInfosMySubscribe.get(code) == null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 清空数据
     */
    public static void clear() {
        // Assigns new objects rather than emptying the old ones, so any code still holding the
        // previous instances keeps seeing the old data.
        newStockMain = new NewStockResponse();
        mySubscribeStockMain = new SubscribeStockResponse();
        jybNewStockInfos = new HashMap<String, EipoJYBNewStockInfo>();
    }
}
