/*
 * Holds the new-stock application records and gets their stock codes from them.
 */
package com.fennoto.eipo.loan;

import java.util.ArrayList;

/**
 * 可打新股票信息列表
 */
public class NewStockApplyResponse extends LoanBaseResponse
{

    /** 返回 新股申请信息 */
    public ArrayList<NewStockApplyRecord> newStockList = new ArrayList<NewStockApplyRecord>();

    /**
     * Copies each non-null stockCode into a new list, keeping order and duplicates; a null
     * newStockList returns an empty list, never null.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockList == null) {
            return stockCodeList;
        }
        for (NewStockApplyRecord tmp : newStockList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }

}
