/*
 * Holds the per-request maximum share count and the list of new-stock records, and can turn that
 * list into its stock codes.
 */
package com.fennoto.eipo.ipo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 可打新股票 列表
 */
public class NewStockResponse extends BaseResponse
{

    /** 每次最大申请股数 */
    public String ipoQty;

    /** 可打新股票信息 */
    public List<NewStockRecord> newStockInfoList = new ArrayList<>();

    /**
     * Builds a new list of stock codes in record order, keeping duplicates and skipping null
     * codes, so records coded A, null, B give [A, B]; a null record list gives an empty list, not
     * null.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockInfoList == null) {
            return stockCodeList;
        }
        for (NewStockRecord tmp : newStockInfoList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }

}
