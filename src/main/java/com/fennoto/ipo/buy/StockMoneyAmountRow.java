/*
 * Row pairing an apply quantity with its apply amount, both strings.
 */
package com.fennoto.ipo.buy;

public class StockMoneyAmountRow extends BaseResponse {
	/** 股票数量 */
	public String apply_qty;
	/** 申请金额 */
	public String apply_amount;
}
