/*
 * Holds legacy offer items and turns them into a list of stock codes for lookups.
 */
package com.fennoto.trade.bean.legacy;

import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;

/**
 * 新股发售列表对象
 */
public class LegacyNewStockListResult extends ApplyResponse {
    public ArrayList<NewStockItem> newStockList = new ArrayList<NewStockItem>();

    /**
     * Passes each non-null code through TradeColorHelper.padStockCode with "HKG", whatever the
     * broker. Null codes are dropped, and a null list gives an empty result.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockList == null) {
            return stockCodeList;
        }
        for (NewStockItem newStockInfo : newStockList) {
            if (newStockInfo.stockCode != null) {
                stockCodeList.add(TradeColorHelper.padStockCode(newStockInfo.stockCode, "HKG"));
            }
        }
        return stockCodeList;
    }
}
