/*
 * Entry of EipoNewStockDetail.loanInfoPercentageList: a loanPercentage with its loanInterest.
 */
package com.fennoto.eipo.ipo;

public class LoanRateInfo extends BaseResponse {
    public String loanPercentage;
    public String loanInterest;

}
