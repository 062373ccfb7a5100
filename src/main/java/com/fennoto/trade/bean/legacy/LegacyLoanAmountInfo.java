/*
 * Holds a legacy pair of loan amount and loan interest, both as strings.
 */
package com.fennoto.trade.bean.legacy;

public class LegacyLoanAmountInfo extends ApplyResponse {
    public String loanAmount;//贷款金额
    public String loanInterest;//贷款利息
}
