/*
 * One stock's application entry: its number, quantity and cost as strings.
 */
package com.fennoto.ipo.model;

public class StockMoneyAmount extends BaseResponse {
	
	public String num;
	public String qty;
	public String cost;
}
