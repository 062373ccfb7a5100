package com.fennoto.ipo.query;

/**
 * One placed application. Only order_id, SEQ_NO and the market, code and name fields default to
 * empty strings; all other fields stay null until filled, so check them before parsing.
 */
public class MyApplyRow extends BaseResponse {

	/** 订单号 */
	public String order_id = "";

	/** 订单流水号 */
	public String SEQ_NO = "";

	/** 市场Code */
	public String market_code = "";

	/** 股票代码 */
	public String stock_code = "";

	/** 股票中文名 */
	public String stock_name = "";

	/** 申购类型 */
	public String apply_type;

	/** 订单价格 */
	public String order_price;

	/** 订单数量 */
	public String order_qty;

	/** 订单金额 */
	public String order_amount;

	/** 状态 */
	public String status;

	/** 货币 */
	public String ccy;

	/** 预冻金额 */
	public String DEPOSIT_AMT;

	/** 申购日期 */
	public String Order_Date;

	/** 是否可修改 */
	public String changable;

	/** 融资 手续费 */
	public String loan_fee;

	/** 融资天数 */
	public String loan_days;

	/** 证监会征费 */
	public String levy;

	/** 手续费 */
	public String apply_fee;

	/** 交易费 */
	public String trade_fee;

	/** 申购到的每手数量 */
	public String lot_qty;

	/** 融资比例 */
	public String loan_ratio;

	/** 融资额 */
	public String loan_amount;

	/** 申购时间 */
	public String apply_time;

	/** 有效日期 */
	public String open_date;

	/** 原融资类型 */
	public String origin_loan_type;

	/** 原状态 */
	public String origin_status;

	/** 融资利率 */
	public String fin_int_rate;

}
