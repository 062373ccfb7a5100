/*
 * Pairs a stock code with an exchange amount and a quantity, all kept as strings.
 */
package com.fennoto.trade.bean.eipo;

/**
 * 兑换股数为分
 */
public class ExchangeQtyInfo extends ResultBase{

    public String stock_code;
    public String exchange_amt;
    public String qty;

}
