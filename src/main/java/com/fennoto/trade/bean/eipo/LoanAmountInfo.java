/*
 * Pairs a loan amount with its interest, both as unparsed strings.
 */
package com.fennoto.trade.bean.eipo;

public class LoanAmountInfo extends ResultBase {
    public String loanAmount;//贷款金额
    public String loanInterest;//贷款利息
}
