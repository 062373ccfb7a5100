package com.fennoto.ipo.buy;

/**
 * New-issue row for the buy flow. loan_day, financing_type, lowest_price, lot_size and eiponum
 * have no default and may be null; the rest start empty.
 */
public class NewStockRow extends BaseResponse {
	/** 市場代码 */
	public String market_code = "";
	/** 股票代码 */
	public String stock_code = "";
	/** 股票名称 */
	public String stock_name = "";
	/** 货币 */
	public String ccy = "";
	/** 开展时间 */
	public String start_time = "";
	/** 截止申购时间 */
	public String stop_time = "";
	/** 预计上市日 */
	public String trade_date = "";
	/** 融资截止日期 */
	public String loan_stop_time = "";
	/** 缴款日期 */
	public String payment_date = "";
	/** 招股价 */
	public String offer_price = "";
	/** 最高价 */
	public String highest_price  = "";
	/** 融资利率 */
	public String loan_interest = "";
	/** 融资金额 */
	public String loan_amount = "";
	/** 可申购现金 */
	public String cash_amount = "";
	/** 融资百分比 */
	public String loan_percentage  = "";
	/** 连接 */
	public String url = "";
	/** 融资日 */
	public String loan_day;
	/** 融资产品*/
	public String financing_type;
	/** 最低价*/
	public String lowest_price;
	/** 每手股数*/
	public String lot_size;
	/** 申购流水号*/
	public String eiponum;
}
