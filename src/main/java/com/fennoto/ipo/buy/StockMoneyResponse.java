/*
 * Per-stock response combining market, code, name, currency and share figures with two nested
 * lists: apply quantity and amount rows, and loan amount and interest rows.
 */
package com.fennoto.ipo.buy;

import java.util.ArrayList;

public class StockMoneyResponse extends BaseResponse {
	/** 市场代码 */
	public String market_code = "";
	/**
	 * Stock code, starting empty like market_code and stock_name.
	 */
	public String stock_code = "";
	/** 股票名称 */
	public String stock_name = "";
	/** 货币 */
	public String ccy;
	/** 上市后股票总数 */
	public String share_there_after;
	/** 最多可申购股数 */
	public String max_share;
	/** 股数 */
	public String share;
	/** 申购数量及金额列表 */
	public ArrayList<StockMoneyAmountRow> stockMoneyAmountList = new ArrayList<StockMoneyAmountRow>();
	/** 融資金額列表 */
	public ArrayList<StockMoneyLoanRow> stockMoneyLoanInfos = new ArrayList<StockMoneyLoanRow>();

}
