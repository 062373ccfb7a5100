/*
 * Holds a stock's IPO interest and financing begin balance as strings.
 */
package com.fennoto.ipo.financing2;

public class FinancingRateItem extends BaseResponse {
	
	public String stock_code;
	public String marketCode;
	public String ipoInterest;
	public String financingBeginBalance;
}
