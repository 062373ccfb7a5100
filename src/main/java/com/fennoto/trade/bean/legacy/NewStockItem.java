/*
 * Describes one legacy new stock offer as flat string fields: codes and names, prices, fees and
 * levies, loan terms, key dates and subscription limits. It matches NewStockInfo field for field,
 * except that it has no currentTime and adds stockNameFromCmsp. Callers parse every value
 * themselves.
 */
package com.fennoto.trade.bean.legacy;

/**
 * 新股发售对象使用
 */
public class NewStockItem extends ApplyResponse {
    public String stockCode;
    public String stockName;
    public String stockNameBig5;
    public String stockNameGB;
    public String url;
    public String muliplesof;
    public String handbook;
    public String highestPrice;
    public String lowestPrice;
    public String ipoInterestRate;
    public String commission;
    public String levy;
    public String tranlevy;
    public String ic_levy;
    public String loanAmount;
    public String marketCode;
    /**
     * Starts as an empty string, unlike every other field here, so an unset price reads as empty
     * text.
     */
    public String issuedPrice = "";
    public String offerPrice;//上市价格
    public String startTime;//开始日期
    public String stopTime;// 停止时间
    public String tradeDate;//一手中签通知书领取日
    public String depositDate;//开始上市日
    public String paymentDate;//开始退票
    public String default_process;
    public String loanInterest;
    public String loanPercentage;
    public String loanStopTime;
    public String dateEnds_sf;
    public String minAmount_sf;
    public String maxAmount_sf;
    public String dateBegins_sf;
    public String allow_overflow;
    public String include_marginvalue;
    public String max_order;
    public String finalPrice;
    public String leadingManager;
    public String deposit_rate;
    public String comFinanceSurplus;
    public String comFinanceAmount;
    public String internetCutoffTime;
    public String cashAmount;
    public String ccyCode;
    /**
     * Holds an extra name field that is absent from NewStockInfo.
     */
    public String stockNameFromCmsp;
}
