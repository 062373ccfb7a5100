/*
 * Holds newly offered stocks as NewStockInfo entries, starting with an empty list, and can derive
 * the stock codes that are present.
 */
package com.fennoto.eipo.subscription2;

import java.util.ArrayList;
import java.util.Iterator;

public class NewStockMain extends SubscriptionBaseResponse {

    public ArrayList<NewStockInfo> newStockList;

    public NewStockMain() {
        super();
        newStockList = new ArrayList<NewStockInfo>();
    }

    /**
     * Returns an empty list for a null newStockList. Otherwise it keeps list order and drops
     * entries whose stockCode is null, so three stocks with one null code give two codes.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> ret = new ArrayList<String>();
        if (newStockList == null) {
            return ret;
        }
        Iterator itr = newStockList.iterator();
        while (itr.hasNext()) {
            NewStockInfo newStock = (NewStockInfo) itr.next();
            if (newStock.stockCode != null) {
                ret.add(newStock.stockCode);
            }
        }
        return ret;
    }
}
