package com.fennoto.ipo.query;

/**
 * Summary row for one new issue. fin_status, iorder_handle_fee and lowest_price have no default
 * and stay null if unset; every other field starts empty.
 */
public class StockRow extends BaseResponse {

	/** 融资产品 */
	public String fin_status;
	/** 手续费 */
	public String iorder_handle_fee;
	/** 市場代碼 */
	public String market_code = "";
	/** 股票代碼 */
	public String stock_code = "";
	/** 股票名稱 */
	public String stock_name = "";
	
	/** 貨幣 */
	public String ccy = "";
	
	/** 最低價 */
	public String lowest_price;
	/** 開展時間 */
	public String start_time = "";
	/** 截止申購時間 */
	public String stop_time = "";
	/** 預計上市日 */
	public String trade_date = "";
	/** 融資截止日期 */
	public String loan_stop_time = "";
	/** 繳款日期 */
	public String payment_date = "";
	/** 招股價 */
	public String offer_price = "";
	/** 最高價 */
	public String highest_price  = "";
	/** 融資利率 */
	public String loan_interest = "";
	/** 融資金額 */
	public String loan_amount = "";
	/** 可申購現金 */
	public String cash_amount = "";
	/** 融资百分比 */
	public String loan_percentage  = "";
	/** 新股介绍链接 */
	public String url = "";
}
