/*
 * Subscribe-stock response holding MySubscribeStockRecord entries in a list that starts empty,
 * with a helper for their codes.
 */
package com.fennoto.eipo.ipo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的可打新股票列表
 */
public class MySubscribeStockResponse extends BaseResponse
{

    /** 每次最大申请股数 */
    public String eipoQty;

    /** 返回 每日打新记录信息 */
    public List<MySubscribeStockRecord> mySubscribeStockInfoList = new ArrayList<>();

    /**
     * Copies the non-null stock codes in order into a new ArrayList; a null list yields an empty
     * one.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (mySubscribeStockInfoList == null) {
            return stockCodeList;
        }
        for (MySubscribeStockRecord tmp : mySubscribeStockInfoList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }

}
