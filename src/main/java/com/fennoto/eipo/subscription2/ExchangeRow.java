/*
 * One conversion row linking a stock code and share quantity to a converted amount. Its fields
 * stay null until set.
 */
package com.fennoto.eipo.subscription2;

public class ExchangeRow extends SubscriptionBaseResponse {

    public String stock_code; // 股票代码
    public String qty; // 購入股份
    public String exchange_amt; // 換算金額

    public ExchangeRow() {
        super();


    }
}
