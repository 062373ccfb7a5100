/*
 * Entry of ipo.NewStockInfo.newStockNumList: stock_code, qty and exchange_amt Strings.
 */
package com.fennoto.eipo.ipo;

public class NewStockNumInfo extends BaseResponse {
    public String stock_code;
    public String qty;
    public String exchange_amt;
}
