/*
 * Holds one purchase record in the query beans: code, name, price, allotted quantity, amounts and
 * state, all as strings.
 */
package com.fennoto.trade.bean.ipoquery;

public class BuyStockRecord extends QueryResultBase {
    public String stockcode;
    public String stockname;
    public String ipoPrice;
    public String allotted_qty;
    public String amount;
    public String moneyneed;
    public String buystate;
}
