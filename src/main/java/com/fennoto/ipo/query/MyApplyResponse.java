/*
 * Holds apply-order rows and lists their stock codes unchanged, in row order.
 */
package com.fennoto.ipo.query;

import java.util.ArrayList;
import java.util.List;

public class MyApplyResponse extends BaseResponse {
    /**
     * 订单信息列表
     */
    public List<MyApplyRow> ipoMyApplyRowList = new ArrayList<MyApplyRow>();

    /**
     * A null ipoMyApplyRowList throws NullPointerException; a null code is added as null.
     */
    public List<String> getStockCodeList() {
        List<String> myStockCodeList = new ArrayList<String>();
        for (MyApplyRow row : ipoMyApplyRowList) {
            myStockCodeList.add(row.stock_code);
        }
        return myStockCodeList;
    }
}
