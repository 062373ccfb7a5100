/*
 * Lists the user's IPO applications as OrderMyApplyRow entries, starting with an empty list, and
 * can extract their stock codes.
 */
package com.fennoto.eipo.ipo.order;

import java.util.ArrayList;
import java.util.List;

public class OrderMyApplyResponse extends OrderBaseResponse {

    public List<OrderMyApplyRow> ipoMyApplyRowList;

    public OrderMyApplyResponse() {
        super();
        ipoMyApplyRowList = new ArrayList<OrderMyApplyRow>();
    }

    /**
     * Builds a new list holding each row's stock_code in list order. Null codes are kept as they
     * are and duplicates are not removed, so rows 00700, 00700 give two entries.
     */
    public List<String> getStockCodeList() {
        List<String> stock_code_list = new ArrayList<String>();
        for (OrderMyApplyRow row : ipoMyApplyRowList) {
            stock_code_list.add(row.stock_code);
        }

        return stock_code_list;
    }
}
