/*
 * Holds historical IPO order records and exposes them directly and as stock codes.
 */
package com.fennoto.eipo.order;

import java.util.ArrayList;

/**
 * 历史IPO订单列表
 */
public class IpoHistoryResponse extends OrderBaseResponse
{

    /** 历史IPO订单信息 */
    public ArrayList<IpoHistoryRecord> historyIpoInfoList = new ArrayList<IpoHistoryRecord>();

    /**
     * Hands back the field itself, so callers share and can change it.
     */
    public ArrayList getChildList() {
        return historyIpoInfoList;
    }

    /**
     * Collects the non-null stockCode values in list order, with duplicates kept; a null
     * historyIpoInfoList gives an empty list.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (historyIpoInfoList == null) {
            return stockCodeList;
        }
        for (IpoHistoryRecord tmp : historyIpoInfoList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }

}
