/*
 * Wraps a list of NewStockInfo entries and collects their stock codes in list order. The result is
 * never null: a null list gives an empty result, and null codes are skipped.
 */
package com.fennoto.eipo.financing;

import java.util.ArrayList;

public class NewStockList extends BaseResponse {
    public ArrayList<NewStockInfo> newStockList = new ArrayList<NewStockInfo>();

    public ArrayList<String> getStockCodeList(){
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if(newStockList == null)return stockCodeList;

        for(NewStockInfo newStockInfo: newStockList){
            if(newStockInfo.stockCode!= null)stockCodeList.add(newStockInfo.stockCode);
        }
        return stockCodeList;
    }
}
