/*
 * Row pairing a loan percentage with its loan interest, both floats.
 */
package com.fennoto.ipo.query;

public class LoanPercentageRow extends BaseResponse {
	/** 融资百分比 */
	public float loan_percentage;

	/** 融资利率 */
	public float loan_interest;
}
