/*
 * Lists the user's IPO applications as IpoMyApplyRow entries, starting with an empty list, and can
 * extract their stock codes.
 */
package com.fennoto.eipo.ipo.response;

import java.util.ArrayList;
import java.util.List;

public class IpoMyApplyResponse extends BaseResponse {

    public List<IpoMyApplyRow> ipoMyApplyRowList;

    public IpoMyApplyResponse() {
        super();
        ipoMyApplyRowList = new ArrayList<IpoMyApplyRow>();
    }

    /**
     * Builds a new list of each row's stock_code in list order. Null or repeated codes are kept
     * unchanged.
     */
    public List<String> getStockCodeList() {
        List<String> stock_code_list = new ArrayList<String>();
        for (IpoMyApplyRow row : ipoMyApplyRowList) {
            stock_code_list.add(row.stock_code);
        }

        return stock_code_list;
    }
}
