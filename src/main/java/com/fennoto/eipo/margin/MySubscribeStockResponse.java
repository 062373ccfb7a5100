/*
 * Response carrying the user's SubscribeRecord rows, with getStockCodeList turning them into a
 * plain list of stock codes.
 */
package com.fennoto.eipo.margin;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class MySubscribeStockResponse extends BaseResponse {
	public ArrayList<SubscribeRecord> mySubscribeStockList = new ArrayList<SubscribeRecord>();

    /**
     * Builds a new list on each call. A null record list yields an empty result, records with a
     * null stockCode are skipped, and order follows mySubscribeStockList.
     */
    public ArrayList<String> getStockCodeList(){
        ArrayList<String> codes = new ArrayList<String>();
        if(mySubscribeStockList == null) {
            return  codes;
        }
        for (SubscribeRecord item :mySubscribeStockList) {
            if(item.stockCode != null) {
                // The broker key is read again for every record. Only under key "evg" does each
                // code go through StockCodeUtil.fillStockCodeByZero; under any other key it is
                // added unchanged.
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "evg")) {
                    String stockItem = StockCodeUtil.fillStockCodeByZero(item.stockCode);
                    codes.add(stockItem);
                } else {
                    codes.add(item.stockCode);
                }
            }
        }
        return codes;
    }
}
