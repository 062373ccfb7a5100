/*
 * Entry of loanInfoPercentageList that adds depositRateBegin and depositRateEnd to the percentage
 * and interest.
 */
package com.fennoto.eipo.margin;

public class LoanRateInfo extends BaseResponse {
    public String depositRateBegin;
    public String depositRateEnd;
    public String loanPercentage;
    public String loanInterest;

}
