/*
 * Response listing NewStockInfo offers, with getStockCodeList reducing them to stock codes in the
 * same way MySubscribeStockResponse does for subscription records.
 */
package com.fennoto.eipo.margin;

import android.text.TextUtils;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.StockCodeUtil;

import java.util.ArrayList;

public class NewStockListResponse extends BaseResponse {
	public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();

    /**
     * A null newStockList gives an empty result, and entries whose stockCode is null are dropped.
     * The codes keep the list's order.
     */
    public ArrayList<String> getStockCodeList(){
        ArrayList<String> codes = new ArrayList<String>();
        if(newStockList == null) {
            return  codes;
        }
        for (NewStockInfo item :newStockList) {
            if(item.stockCode != null) {
                // Under broker key "evg" each code goes through StockCodeUtil.fillStockCodeByZero;
                // under any other key the code is kept as given.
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
