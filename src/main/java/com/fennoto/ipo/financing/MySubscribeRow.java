package com.fennoto.ipo.financing;

/**
 * One subscription. stockCode and stockName are camelCase while most fields are snake_case. No
 * field has a default, so any of them may be null.
 */
public class MySubscribeRow extends BaseResponse {
	/** 股票代碼 */
	public String stockCode;
	/** 股票名称 */
	public String stockName;
	/** 申请股数 */
	public String apply_qty;
	/** 分配股数 */
	public String quantity_allotted;
	/** 申请金額 */
	public String apply_amount;
	/** 手续费 */
	public String handling_fee;
	/**融资额*/
	public String final_amount;
	/**申请状态描述*/
	public String status_detail;
	/**申请状态描述详细*/
	public String remark;
	/**现金/融资*/
	public String entrust_way;
	/**是否允许修改*/
	public String status_check;
	/**融资利率*/
	public String ipo_interest_rate;
	/**业务日期*/
	public String business_date;
	/**处理方式*/
	public String process;
	/**冻结标识*/
	public String frozen_flag;
	/**状态*/
	public String status;
	/**融资按金率*/
	public String deposit_rate;
	/**按金金额*/
	public String deposit_amount;
	/**统一认购类型*/
	public String apply_type;
	/**新股申购融资手续费*/
	public String financingHandlingFee;
	/**新股申购现金手续费*/
	public String cashHandlingFee;
	/**融资方*/
	public String financing_by;
	/**对应报盘通道的融资利率*/
	public String marginRate;

}
