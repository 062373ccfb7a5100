/*
 * Holds a legacy loan percentage option with its interest, without a deposit rate range.
 */
package com.fennoto.trade.bean.legacy;

/**
 * 贷款百分比对象
 */
public class LegacyLoanPercentageInfo extends ApplyResponse {

    public String loanPercentage;//贷款百分比
    public String loanInterest;//贷款利息
}
