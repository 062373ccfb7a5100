/*
 * Holds one subscription record for a new stock, with every value kept as a string: order, fee,
 * loan and status details, plus the stock name in several forms. It inherits the result and error
 * fields, so each record in a list also carries them. Callers must parse amounts, ratios and dates
 * themselves.
 */
package com.fennoto.trade.bean.eipo;

/**
 * 申购记录
 */
public class IpoApplyRecord extends ResultBase {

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
    public String strLoanRatio;
    public String loanFee;
    public String loanDays;
    public String applyType;
    public String stockNameGB;
}
