package com.fennoto.ipo.buy;

/**
 * One buy order. order_id and the market, code and name fields default to empty strings. Every
 * other field, including status and amounts, stays null until set, so check it before parsing.
 */
public class BuyOrderRow extends BaseResponse {

	/** 订单号 */
	public String order_id = "";

	/** 订单流水号 */
	public String eiponum;

	/** 市场Code */
	public String market_code = "";

	/** 股票代码 */
	public String stock_code = "";

	/** 股票中文名 */
	public String stock_name = "";

	/** 申购类型 */
	public String apply_type;

	public String ccy;

	/** 原融资类型 */
	public String origin_loan_type;

	/** 融资额 */
	public String loan_amount;
	
	/** 申购的股票数目 */
	public String order_qty;

	/** 订单金额 */
	public String order_amount;
	
	/** 申购明细ID */
	public String appdetailrefid;
	
	/** 确定交易价 */
	public String order_price;
	
	/** 申购手续费 */
	public String apply_fee;

	/**交易费 */
	public String trade_fee;
	
	/** 融资 手续费 */
	public String loan_fee;

	/** 证监会征费 */
	public String levy;
	
	/** 申购到的每手数量 */
	public String lot_qty;
	
	/** 申购时间 */
	public String apply_time;
	/** 状态*/
	public String status;
	
	public String loan_ratio;
	
	public String loan_days;
	
	public String origin_status;
	
}
