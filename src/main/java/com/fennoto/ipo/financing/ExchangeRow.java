package com.fennoto.ipo.financing;

/**
 * 允许兑入股数及融资额度
 *
 */
public class ExchangeRow extends BaseResponse {
    /** 股票代码*/
    public String stock_code;

    /** 允许兑入股数*/
    public String qty;

    /** 允许用于兑入的融资额度*/
    public String exchange_amt;
}
