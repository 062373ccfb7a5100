/*
 * Wraps a list of SubscribeStock entries and collects their stock codes in list order. A null list
 * gives an empty result, null codes are skipped, and duplicate or empty codes are kept.
 */
package com.fennoto.eipo.subscription;

import java.util.ArrayList;

public class SubscribeStockList extends SubscribeBaseResponse {
    public ArrayList<SubscribeStock> mySubscribeStockList = new ArrayList<SubscribeStock>();

    public ArrayList<String> getStockCodeList(){
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if(mySubscribeStockList == null)return stockCodeList;

        for(SubscribeStock subscribeStock: mySubscribeStockList){
            if(subscribeStock.stockCode!= null)stockCodeList.add(subscribeStock.stockCode);
        }
        return stockCodeList;
    }

}
