/*
 * Process-wide static holders for the latest new-stock and my-subscription responses, plus lookup
 * maps keyed by stock code. The two check methods tell a caller whether a list of codes contains
 * any code that has no cached name entry yet. clear() replaces the two responses and
 * jybNewStockInfos with empty ones, but it leaves both name maps untouched, so cached names
 * survive a clear.
 */
package com.ixnelia.eipo.versionB.infoc.service;

import com.ixnelia.eipo.versionB.common.bean.EipoJYBNewStockInfo;
import com.ixnelia.eipo.versionB.common.bean.EipoSearchStockNameBean;
import com.fennoto.ipo.allot.SubscribeStockResponse;
import com.fennoto.ipo.allot.NewStockResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class INFOC_DataGlobal {
    public static NewStockResponse newStockMain = new NewStockResponse();
    public static SubscribeStockResponse mySubscribeStockMain = new SubscribeStockResponse();
    public static HashMap<String, EipoJYBNewStockInfo>
            jybNewStockInfos = new HashMap<>();

    public static HashMap<String, EipoSearchStockNameBean>
            jybStockNameInfosNewStock = new HashMap<>();

    public static HashMap<String, EipoSearchStockNameBean>
            jybStockNameInfosMySubscribe = new HashMap<>();

    /**
     * Returns true if at least one code has no entry in jybStockNameInfosNewStock. A null or empty
     * list returns false. The loop keeps going after the first miss, which does not change the
     * result.
     */
    public static boolean isStockNameInfosNewStockNeedUpdate(ArrayList<String> stockCodes) {
        if (stockCodes == null) {
            return false;
        }
        boolean needUpdate = false;
        for (String stockPair : stockCodes) {
            if (jybStockNameInfosNewStock.get(stockPair) == null) {
                needUpdate = true;

            }
        }
        return needUpdate;
    }

    /**
     * Same rule as the method above, but checked against jybStockNameInfosMySubscribe.
     */
    public static boolean isStockNameInfosMySubscribeNeedUpdate(ArrayList<String> stockCodes) {
        boolean needUpdate = false;
        if (stockCodes == null) {
            return false;
        }
        for (String stockPair : stockCodes) {
            if (jybStockNameInfosMySubscribe.get(stockPair) == null) {
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    public static void clear() {
        newStockMain = new NewStockResponse();
        mySubscribeStockMain = new SubscribeStockResponse();
        jybNewStockInfos = new HashMap<>();
    }
}
