package com.fennoto.eipo.ipo2;

/**
 * 可打新股票 记录
 */
public class NewStockRecord extends BaseResponse
{

    /** 返回 股票代码 */
    public String stockCode;

    /** 返回 股票名 */
    public String stockName;

    /** 返回 中文股票名 */
    public String stockCname;

    /** 发行价格 */
    public String issuedPrice = "";

    /** IPO 编号 */
    public String ipoNo;

    /** 交易日期 */
    public String tradingDate;

    /** 最后付款日期 */
    public String internalDeadLine;

    /** 截止时间 */
    public String cutoffTime;

    /** 活动链接 */
    public String link;

}
