/*
 * Wraps a list of SubscribeOrder entries and collects their stock codes in list order. A null list
 * gives an empty result, entries with a null code are skipped, and duplicate codes are kept.
 */
package com.fennoto.eipo.financing;

import java.util.ArrayList;

public class SubscribeOrderList extends BaseResponse {
    public ArrayList<SubscribeOrder> mySubscribeStockList = new ArrayList<SubscribeOrder>();

    public ArrayList<String> getStockCodeList(){
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if(mySubscribeStockList == null)return stockCodeList;

        for(SubscribeOrder subscribeOrder: mySubscribeStockList){
            if(subscribeOrder.stockCode!= null)stockCodeList.add(subscribeOrder.stockCode);
        }
        return stockCodeList;
    }

}
