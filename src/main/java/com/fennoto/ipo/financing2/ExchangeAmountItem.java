/*
 * Pairs a stock code and quantity with its exchange amount, all as strings.
 */
package com.fennoto.ipo.financing2;

public class ExchangeAmountItem extends BaseResponse{
	public String stock_code;
	public String qty;
	public String exchange_amt;
}
