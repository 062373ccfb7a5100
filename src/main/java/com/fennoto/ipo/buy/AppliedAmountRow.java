package com.fennoto.ipo.buy;

/**
 * Only stock_code and apply_type default empty; the other fields may be null.
 */
public class AppliedAmountRow extends BaseResponse {
	/**股票代码 */
	public String stock_code = "";

	/**申请类型 */
	public String apply_type = "";

	/** 申购总金额*/
	public String order_amount;

	/** 申购数量 */
	public String order_qty;
	
	/** 申请金额*/
	public String AppliedAmount;

	/** 融资比例*/
	public String loan_ratio;

	/** 融资手续费 */
	public String loan_fee;

	/** 利率 */
	public String InterestRate;

	
}
