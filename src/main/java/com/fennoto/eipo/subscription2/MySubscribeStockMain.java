/*
 * Holds the user's subscribed stocks as MyStockInfo entries, starting with an empty list, and can
 * derive their non-null stock codes.
 */
package com.fennoto.eipo.subscription2;

import java.util.ArrayList;
import java.util.Iterator;

public class MySubscribeStockMain extends SubscriptionBaseResponse {

    public ArrayList<MyStockInfo> mySubscribeStockList;

    public MySubscribeStockMain() {
        super();
        mySubscribeStockList = new ArrayList<MyStockInfo>();
    }

    /**
     * Returns an empty list when mySubscribeStockList is null. Otherwise it walks the list with a
     * raw iterator, casts each element and skips null stockCode values, so codes 00700, null,
     * 09988 give [00700, 09988].
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> ret = new ArrayList<String>();
        if (mySubscribeStockList == null) {
            return ret;
        }
        Iterator itr = mySubscribeStockList.iterator();
        while (itr.hasNext()) {
            MyStockInfo newStock = (MyStockInfo) itr.next();
            if (newStock.stockCode != null) {
                ret.add(newStock.stockCode);
            }
        }
        return ret;
    }
}
