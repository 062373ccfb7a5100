/*
 * Interest rate for one stock_code over a financing amount range, as Strings.
 */
package com.fennoto.eipo.margin;

public class FinancingRate extends BaseResponse {
	
	public String stock_code;
	public String financing_amount_begin;
	public String financing_amount_end;
	public String interest_rate;

}
