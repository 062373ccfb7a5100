package com.fennoto.eipo.order;

/**
 * 历史IPO订单记录
 */
public class IpoHistoryRecord extends OrderBaseResponse
{

    /** 订单日期 */
    public String orderDate;

    /** 股票代码 */
    public String stockCode;

    /** 股票名 */
    public String stockName;

    /** 股票英文名 */
    public String engName;

    /** 股数 */
    public String qty;

    /** 价格 */
    public String price;

    /** 打新状态 */
    public String ipoStatus;

    /** 融资金额 */
    public String financeAmount;

    /** 融资利率 */
    public String financeRate;

    /** 融资利息 */
    public String financeInterest;

    /** 募集资金 */
    public String depositAmount;

    /** 合格持有股票数量 */
    public String holdQty;

    /** 状态 */
    public String status;

    /** 订单号 */
    public String orderId;
}
