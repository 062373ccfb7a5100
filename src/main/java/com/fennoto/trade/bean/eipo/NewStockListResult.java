/*
 * Holds the list of new stock offers and turns it into a list of stock codes for later lookups.
 */
package com.fennoto.trade.bean.eipo;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

/**
 * 新股发售列表对象
 */
public class NewStockListResult extends ResultBase {
    public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();

    /**
     * Builds a fresh list on each call. A null list gives an empty result, and offers with a null
     * code are dropped, so codes keep list order but may be fewer.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockList == null) {
            return stockCodeList;
        }
        for (NewStockInfo newStockInfo : newStockList) {
            if (newStockInfo.stockCode != null) {
                // The broker key is checked once per offer. Only this key pads codes with
                // StockCodeUtil.fillStockCodeByZero; all other keys keep the raw code.
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    stockCodeList.add(StockCodeUtil.fillStockCodeByZero(newStockInfo.stockCode));
                } else {
                    stockCodeList.add(newStockInfo.stockCode);
                }
            }
        }
        return stockCodeList;
    }
}
