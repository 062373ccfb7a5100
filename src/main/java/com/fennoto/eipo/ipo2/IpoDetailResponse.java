/*
 * IPO detail response whose record list starts empty; getStockCodeList extracts the records'
 * codes.
 */
package com.fennoto.eipo.ipo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票详细列表
 */
public class IpoDetailResponse extends BaseResponse
{

    /** 每次最大申请股数 */
    public String ipoQty;

    /** 返回 当前IPO记录 */
    public List<IpoDetailRecord> listDetailForWebResponseRecordList = new ArrayList<>();

    /**
     * Keeps list order and duplicates, skips null codes, returns an empty list for a null list,
     * and applies no broker-specific code filling.
     */
    public List<String> getStockCodeList() {
        List<String> stockCodeList = new ArrayList<String>();
        if (listDetailForWebResponseRecordList == null) {
            return stockCodeList;
        }
        for (IpoDetailRecord tmp : listDetailForWebResponseRecordList) {
            if (tmp.stockCode != null) {
                stockCodeList.add(tmp.stockCode);
            }
        }
        return stockCodeList;
    }
}
