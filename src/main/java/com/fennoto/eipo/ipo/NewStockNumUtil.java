/*
 * Picks out the records in a list whose stock_code matches a given code and returns, in list
 * order, each match's qty, its exchange_amt or the record itself. All three methods share one
 * matching rule.
 */
package com.fennoto.eipo.ipo;

import android.text.TextUtils;

import java.util.ArrayList;

public class NewStockNumUtil extends  BaseResponse {
    public ArrayList<NewStockNumInfo> newStockNumInfos = new ArrayList<NewStockNumInfo>();

    public ArrayList<String> getNumberList(ArrayList<NewStockNumInfo> numInfoList, String stockCode){
        ArrayList<String> result = null;
        // A null or empty list gives null, not an empty list, so callers must check for null.
        if(numInfoList == null || numInfoList.size() <= 0){
            return result;
        }
        result = new ArrayList<String>();
        for (NewStockNumInfo item: numInfoList) {
            String s_c = item.stock_code;
            // Only the text after the first colon is compared, so "A:B:C" becomes "B:C"; a code
            // with no colon is compared whole.
            if(!TextUtils.isEmpty(s_c) && s_c.contains(":")) {
                int pos = s_c.indexOf(":");
                s_c = s_c.substring(pos+1);
            }
            // Exact, case-sensitive match; a null stock_code or a null stockCode never matches,
            // which leaves an empty result.
            if(s_c != null && s_c.equals(stockCode)){
                result.add(item.qty);
            }
        }
        return  result;
    }

    public ArrayList<String> getPriceList(ArrayList<NewStockNumInfo> numInfoList, String stockCode){
        ArrayList<String> result = null;
        if(numInfoList == null || numInfoList.size() <= 0){
            return result;
        }
        result = new ArrayList<String>();
        for (NewStockNumInfo item: numInfoList) {
            String s_c = item.stock_code;
            if(!TextUtils.isEmpty(s_c) && s_c.contains(":")) {
                int pos = s_c.indexOf(":");
                s_c = s_c.substring(pos+1);
            }
            if(s_c != null && s_c.equals(stockCode)){
                result.add(item.exchange_amt);
            }
        }
        return  result;
    }

    /**
     * Same filter as the two methods above, but it keeps whole records rather than one field.
     */
    public ArrayList<NewStockNumInfo> getNewStockNumList(ArrayList<NewStockNumInfo> numInfoList, String stockCode){
        ArrayList<NewStockNumInfo> result = null;
        if(numInfoList == null || numInfoList.size() <= 0){
            return result;
        }
        result = new ArrayList<NewStockNumInfo>();
        for (NewStockNumInfo item: numInfoList) {
            String s_c = item.stock_code;
            if(!TextUtils.isEmpty(s_c) && s_c.contains(":")) {
                int pos = s_c.indexOf(":");
                s_c = s_c.substring(pos+1);
            }
            if(s_c != null && s_c.equals(stockCode)){
                result.add(item);
            }			
		}
        return  result;
    }
}
