/*
 * Row pairing a loan amount with its loan interest, both strings.
 */
package com.fennoto.ipo.buy;

public class StockMoneyLoanRow extends BaseResponse {
	/** 融资金额*/
	public String loan_amount;
	/** 融资利率 */
	public String loan_interest;
}
