/*
 * Holds a quantity, an exchange amount and a stock code, all as strings.
 */
package com.fennoto.eipo.subscription;

public class NewStockNum extends SubscribeBaseResponse {

    public String qty;
    public String exchange_amt;
    public String stock_code;
}
