/*
 * Order-side list of new stock offers. It exposes the list raw through getChildList and as plain
 * codes through getStockCodeList.
 */
package com.fennoto.eipo.order;

import java.util.ArrayList;

public class NewStockListResponse extends OrderBaseResponse
{
    /** 獲取可以打新股票列表信息 */
    public ArrayList<NewStockInfoRecord> newStockList = new ArrayList<NewStockInfoRecord>();

    /**
     * Returns the live list itself, without a type argument, so changes made through it change
     * newStockList.
     */
    public ArrayList getChildList() {
        return newStockList;
    }

    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockList == null) {
            return stockCodeList;
        }
        // Codes are copied exactly as given, with no broker-specific step. Null codes are skipped.
        for (NewStockInfoRecord tmp : newStockList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }
}
