/*
 * Row giving a stock code with its applied amount, applied shares and allotted amount.
 */
package com.fennoto.ipo.financing;

public class AllotmentRow extends BaseResponse{
	/**股票代码 */
	public String stockCode;
	/** 申请金额 */
	public String appliedAmount;
	/** 申请股数 */
	public String sharedApplied;
	/** 已分配金额 */
	public String allottedAmount;
}
