package com.fennoto.ipo.financing;

/**
 * New-issue row for the financing flow. Only allow_overflow and issuedPrice default to empty
 * strings; every other field stays null if not filled. Prices, rates and limits are strings, so
 * parse them before comparing.
 */
public class NewStockRow extends BaseResponse {
	/** 申购开始时间 */
	public String applicationBegins;
	/** 申购费-手续费-现金 */
	public String applicationfee_sf;
	/** 佣金 */
	public String commission;
	/** 货币 */
	public String currencyType;
	/** 截止申请时间--融资 */
	public String cutofftime;
	/** 最终起始日期 */
	public String dateBegins_sf;
	/** 最终結束日期 */
	public String dateEnds_sf;
	/** 扣款日期 */
	public String deductMoneyDate;
	/** 默认处理方式 */
	public String default_process;
	/** 保证金比例 */
	public String deposit_rate;
	/** 申购截止时间 */
	public String eiposubscribeEndtime;
	/** 最终价格 */
	public String finalPrice;
	/** 招股书 */
	public String handbook;
	/** 手续费 */
	public String handlingCharge;
	/** ic征费 */
	public String ic_levy;
	/**是否作为保证金*/
	public String include_marginvalue;
	/** ipo利率 */
	public String ipoInterestRate;
	/** 主承销商 */
	public String leadingManager;
	/** levy */
	public String levy;
	/** 新股link */
	public String link;
	/** 最大融资额 */
	public String maxAmount_sf;
	/** 最高价格 */
	public String maxPrice;
	/** 最高申购股数 */
	public String max_order;
	/** 最小融资额 */
	public String minAmount_sf;
	/** 申购倍数 */
	public String muliplesof;
	/** 退款日期 */
	public String returnMoneyDate;
	/** 股票代碼 */
	public String stockCode;
	/** 股票名称 */
	public String stockName;
	/** 上市日 */
	public String tradingDate;
	/** 交易征费 */
	public String tranlevy;
	/** 是否可溢出 */
	public String allow_overflow = "";
	/** 配售价 */
	public String issuedPrice = "";
}
