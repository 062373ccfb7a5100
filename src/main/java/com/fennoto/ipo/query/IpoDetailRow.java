package com.fennoto.ipo.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail for one new issue. Most amounts are strings, but share is a float, so share counts above
 * 16,777,216 can lose whole-share precision. Only the three stock identity fields and the lists
 * have defaults.
 */
public class IpoDetailRow extends BaseResponse {
	
	/** 市场Code */
	public String market_code = "";

	/** 股票代码 */
	public String stock_code = "";

	/** 股票中文名称 */
	public String stock_name = "";

	/** 货币 */
	public String ccy;

	/** 每股入场费 */
	public String offer_price;
	
	/** 最多可申请股票数量 */
	public String max_share;

	/** 股数 */
	public float share;

	/** 上市后流通股数 */
	public String share_there_after;
	
	/** 上市日期 */
	public String listed_dt;

	/** 融资产品状态 */
	public String fin_status;

	/** 融资 手续费 */
	public String iorder_handle_fee;

	/** 最高利息率 */
	public String fin_max_rate;

	/** 可申请数量及金额列表 */
	public List<ApplyAmountRow> appInfoRowList = new ArrayList<ApplyAmountRow>();

	/** 可融资金额 */
	public List<LoanInfoRow> loanInfoRowList = new ArrayList<LoanInfoRow>();

	/** 开始日期 */
	public String open_date;

	/** 融资计息天数 */
	public String fin_int_days;

	/** 交易费率 */
	public String trade_fee_rate;

	/** 融资截止日期 */
	public String fin_cutoff_dt;

	/** 截止日期 */
	public String cutoff_dt;

	/** 配票日期 */
	public String allot_dt;

	/** 退款日期 */
	public String refund_dt;

	/** 佣金 */
	public String brokerage_rate;

	/** 融资利率 */
	public String fin_int_rate;

    /**
     * Kept as text like the other rates; parse before use.
     */
    public String sfc_levy_rate;//证监会交易征费比例

    public String allot_price;//配售价

	/** 融资比例列表 */
    public List<LoanPercentageRow> loanInfoPercentageRowList = new ArrayList<LoanPercentageRow>();


}
