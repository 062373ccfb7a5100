/*
 * Row giving an interest rate for a financing amount range, as strings.
 */
package com.fennoto.ipo.financing;

public class FinancingRateRow extends BaseResponse{
	/** 融资金额-起 */
	public String financing_amount_begin;
	/** 融资金额-止 */
	public String financing_amount_end;
	/** 融资利率 */
	public String interest_rate;
	
	public String stock_code;
}
