/*
 * Keeps static, process-wide caches for the IPO screens: the latest new-stock list response, the
 * latest my-subscription response, per-code new-stock details, and two per-code stock-name maps,
 * one for each list. The two check methods report whether any requested code is missing from the
 * matching name map, so a caller can decide whether names must be fetched again. clear replaces
 * the two responses and the details map with empty ones but leaves both name maps as they are.
 */
package com.ixnelia.eipo.versionB.cmspayers.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CMSPAYERS_DataGlobal {

    public static NewStockListResponse newStockMain = new NewStockListResponse();
    public static MySubscribeStockResponse mySubscribeStockMain = new MySubscribeStockResponse();
    // 新股申购信息
    public static HashMap<String, EipoJYBNewStockInfo> jybNewStockInfos = new HashMap<>();
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosNewStock = new HashMap<>(); // 认购列表股票名集合
    public static HashMap<String, EipoSearchStockNameBean> jybStockNameInfosMySubscribe = new HashMap<>(); // 我的认购列表股票名集合

    /**
     * Checks every code, even after the first miss. A null list gives false, and so does an empty
     * list. A key mapped to null counts as missing, because get returns null either way.
     */
    public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> codeList) {
        boolean needUpdate = false;
        if (codeList == null) {
            return false;
        }

        for (String _code : codeList) {
            if (jybStockNameInfosNewStock.get(_code) == null) {
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    /**
     * Same check as above, made against the my-subscription name map.
     */
    public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> codeList) {
        boolean needUpdate = false;
        if (codeList == null) {
            return false;
        }

        for (String _code : codeList) {
            if (jybStockNameInfosMySubscribe.get(_code) == null) {
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    public static void clear(){
        newStockMain = new NewStockListResponse();
        mySubscribeStockMain = new MySubscribeStockResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
