/*
 * Holds the order-side IPO listing as OrderRowItem rows and derives the list of their stock codes.
 */
package com.fennoto.eipo.ipo.order;

import java.util.ArrayList;
import java.util.List;

public class OrderRowListResponse extends OrderBaseResponse {

    public List<OrderRowItem> rowList;

    public OrderRowListResponse() {
        super();
        rowList = new ArrayList<OrderRowItem>();
    }

    /**
     * Returns a fresh list even when rowList has been set to null. Otherwise it adds each row's
     * stock_code in order, keeping empty or null codes.
     */
    public List<String> getStockCodeList() {
        List<String> ret = new ArrayList<String>();

        if (rowList != null) {
            for (OrderRowItem rowItem : rowList) {
                ret.add(rowItem.stock_code);
            }
        }

        return ret;
    }
}
