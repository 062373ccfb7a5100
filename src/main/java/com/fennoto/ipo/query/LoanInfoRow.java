/*
 * Row holding a loan amount and loan interest as floats, not strings.
 */
package com.fennoto.ipo.query;

public class LoanInfoRow extends BaseResponse {
	/** 融资金额 */
	public float loan_amount;
	/** 融资利息 */
	public float loan_interest;
}
