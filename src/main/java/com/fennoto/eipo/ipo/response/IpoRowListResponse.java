/*
 * Holds the IPO listing as IpoRowItem rows and derives the list of their stock codes.
 */
package com.fennoto.eipo.ipo.response;

import java.util.ArrayList;
import java.util.List;

public class IpoRowListResponse extends BaseResponse {

    public List<IpoRowItem> rowList;

    public IpoRowListResponse() {
        super();
        rowList = new ArrayList<IpoRowItem>();
    }

    /**
     * Returns an empty list if rowList has been set to null. Otherwise it adds every row's
     * stock_code in order, including empty or null codes.
     */
    public List<String> getStockCodeList() {
        List<String> ret = new ArrayList<String>();

        if (rowList != null) {
            for (IpoRowItem rowItem : rowList) {
                ret.add(rowItem.stock_code);
            }
        }

        return ret;
    }
}
