/*
 * Holds one order's details as strings: the stock's identity, its quantity and price, deposit and
 * financing figures, status flags and dates.
 */
package com.fennoto.eipo.order;

/**
 * Every field starts as an empty string, so an unset field reads as "" rather than null.
 */
public class OrderDetailRecord extends OrderBaseResponse
{
    /** 股票代码 */
    public String stockCode = "";

    /** 股票名 */
    public String stockName = "";

    /** 股票英文名 */
    public String engName = "";

    /** 股数 */
    public String qty = "";

    /** 价格 */
    public String price = "";

    /** 订单日期 */
    public String orderDate = "";

    /** 打新状态 */
    public String ipoStatus = "";

    /** 抵押品存入金额 */
    public String depositAmount = "";

    /** 融资额度 */
    public String financeAmount = "";

    /** 合格持有股票数量 */
    public String holdQty = "";

    /** 保证金比率 */
    public String depositPer = "";

    /** 币种 */
    public String ccy = "";

    /** 最小打新保证金 */
    public String minDepositPer = "";

    /** 打新融资利率 */
    public String financePer = "";

    /** 订单号 */
    public String orderId = "";

    /** 订单状态 */
    public String status = "";

    /** 售出股票数量 */
    public String sellQty = "";

    /** 是否可以取消 */
    public String statusFlag = "";

    /**
     * Holds a close date with no label of its own, defaulting to empty.
     */
    public String closeDate = "";

    /**
     * Holds an IPO price kept apart from price, also defaulting to empty.
     */
    public String ipoPrice = "";

}
