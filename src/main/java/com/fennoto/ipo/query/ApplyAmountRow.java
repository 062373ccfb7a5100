/*
 * Row pairing an apply quantity with its apply amount, as strings.
 */
package com.fennoto.ipo.query;

public class ApplyAmountRow extends BaseResponse {
	/** 申购量 */
	public String apply_qty;

	/** 申请金额*/
	public String apply_amount;
}
