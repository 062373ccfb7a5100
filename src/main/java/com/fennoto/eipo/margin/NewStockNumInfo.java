/*
 * Response giving a stock code, a quantity and an exchange amount, all as unparsed strings.
 */
package com.fennoto.eipo.margin;

public class NewStockNumInfo extends BaseResponse {
    public String stock_code;
    public String qty;
    public String exchange_amt;
}
