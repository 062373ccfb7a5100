/*
 * Holds one stock's apply quantity, apply balance and allotted amount as strings.
 */
package com.fennoto.ipo.financing2;

public class ApplyNumInfo extends BaseResponse{
	
	public String stockCode;
	public String marketCode;
	public String applyQty;
	public String applyBalance;
	public String allottedAmount;
}
