/*
 * Holds a list of subscription records and turns it into a list of stock codes for later lookups.
 */
package com.fennoto.trade.bean.eipo;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

/**
 * 新股认购的列表
 */
public class MySubscribeStockResult extends ResultBase{

    public ArrayList<IpoApplyRecord> mySubscribeStockList = new ArrayList<IpoApplyRecord>();

    /**
     * Builds a fresh list on each call. A null list gives an empty result, and records without a
     * code are skipped, so the output can be shorter than the input.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (mySubscribeStockList == null) {
            return stockCodeList;
        }
        for (IpoApplyRecord ipoApply : mySubscribeStockList) {
            if (ipoApply.stockCode != null) {
                // The broker key is read once per record. For this one key, codes go through
                // StockCodeUtil.fillStockCodeByZero; for any other key they are added as received.
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    stockCodeList.add(StockCodeUtil.fillStockCodeByZero(ipoApply.stockCode));
                } else {
                    stockCodeList.add(ipoApply.stockCode);
                }
            }
        }
        return stockCodeList;
    }

}
