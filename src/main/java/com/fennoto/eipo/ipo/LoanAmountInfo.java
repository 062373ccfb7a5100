/*
 * Entry of EipoNewStockDetail.loanInfoAmountList: a loanAmount with its loanInterest.
 */
package com.fennoto.eipo.ipo;

public class LoanAmountInfo extends BaseResponse {

    public String loanAmount;
    public String loanInterest;

}
