/*
 * Holds a list of stock order records and pulls their stock codes out.
 */
package com.fennoto.eipo.loan;

import java.util.ArrayList;

/**
 * 我的所有的信息
 */
public class MyStockOrderResponse extends LoanBaseResponse
{

    /** 返回 订单列表 */
    public ArrayList<StockOrderRecord> mySubscribeStockList = new ArrayList<StockOrderRecord>();

    /**
     * Returns a new list of the non-null stock codes in order, with duplicates kept; a null order
     * list gives an empty list rather than null.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (mySubscribeStockList == null) {
            return stockCodeList;
        }
        for (StockOrderRecord tmp : mySubscribeStockList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }
}
