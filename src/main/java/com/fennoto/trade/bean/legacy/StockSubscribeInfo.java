/*
 * Holds one legacy subscription record, with order, fee, loan and status details and several name
 * forms, all as strings. It mirrors IpoApplyRecord without strLoanRatio and adds
 * stockNameFromCmsp, offerPrice and loanPercentage.
 */
package com.fennoto.trade.bean.legacy;

/**
 * 申购记录
 */
public class StockSubscribeInfo extends ApplyResponse {

    public String stockNameFromCmsp;
    public String applyTime;
    public String chargeCash;
    public String originStatus;
    public String marketCode;
    public String applyFee;
    public String stockNameBig5;
    public String loanAmount;
    public String levy;
    public String status;
    public String lotQty;
    public String status_hs;
    public String stockName;
    public String orderPrice;
    public String tradeFee;
    public String fianlAmount;
    public String orderAmount;
    public String apply_qty;
    public String originLoanType;
    public String orderId;
    public String ipoIntrate;
    public String ccyCode;
    public String chargeLoan;
    public String stockCode;
    public String loanRatio;
    public String loanFee;
    public String loanDays;
    public String applyType;
    public String stockNameGB;
    public String offerPrice;//上市價格
    /**
     * Kept as a string, like loanRatio, and not derived from it by any code shown.
     */
    public String loanPercentage;
}
