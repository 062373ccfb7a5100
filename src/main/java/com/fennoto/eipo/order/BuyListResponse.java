/*
 * Holds the buy list of order detail records and exposes it directly and as stock codes.
 */
package com.fennoto.eipo.order;

import java.util.ArrayList;

public class BuyListResponse extends OrderBaseResponse
{
    /** 获取买入股票列表信息 */
    public ArrayList<OrderDetailRecord> buyList = new ArrayList<OrderDetailRecord>();

    /**
     * Returns the field itself, not a copy, so changes made through it change buyList.
     */
    public ArrayList getChildList() {
        return buyList;
    }

    /**
     * Collects non-null codes in order; a null buyList gives an empty list, and records left at
     * their default add "" entries.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (buyList == null) {
            return stockCodeList;
        }
        for (OrderDetailRecord tmp : buyList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }
}
