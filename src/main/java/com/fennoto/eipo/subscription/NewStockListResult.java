/*
 * Wraps a list of NewStockDetail entries and collects their stock codes in list order. A null list
 * gives an empty result, and only null codes are skipped, so empty-string codes are still added.
 */
package com.fennoto.eipo.subscription;

import java.util.ArrayList;

public class NewStockListResult extends SubscribeBaseResponse {
    public ArrayList<NewStockDetail> newStockList = new ArrayList<NewStockDetail>();

    public ArrayList<String> getStockCodeList(){
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if(newStockList == null)return stockCodeList;

        for(NewStockDetail newStockDetail: newStockList){
            if(newStockDetail.stockCode!= null)stockCodeList.add(newStockDetail.stockCode);
        }
        return stockCodeList;
    }
}
