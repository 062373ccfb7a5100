/*
 * Holds legacy subscription records and turns them into a list of stock codes for lookups.
 */
package com.fennoto.trade.bean.legacy;

import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;

/**
 * 新股认购的列表
 */
public class LegacySubscribeStockResult extends ApplyResponse{

    public ArrayList<StockSubscribeInfo> mySubscribeStockList = new ArrayList<StockSubscribeInfo>();

    /**
     * Builds a new list on each call. Non-null codes are padded through
     * TradeColorHelper.padStockCode with "HKG" and keep list order; a null list gives an empty
     * list.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (mySubscribeStockList == null) {
            return stockCodeList;
        }
        for (StockSubscribeInfo ipoApply : mySubscribeStockList) {
            if (ipoApply.stockCode != null) {
                stockCodeList.add(TradeColorHelper.padStockCode(ipoApply.stockCode, "HKG"));
            }
        }
        return stockCodeList;
    }

}
