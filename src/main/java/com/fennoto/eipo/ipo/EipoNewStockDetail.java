/*
 * One new stock's detail: share counts as Strings and lists of SubMoneyInfo, LoanAmountInfo and
 * LoanRateInfo, each created empty so iteration needs no null check.
 */
package com.fennoto.eipo.ipo;

import java.util.ArrayList;

public class EipoNewStockDetail extends BaseResponse{

    public String marketCode;
    public String stockCode;
    public String stockName;
    public String share;
    public String maxShare;
    public String shareThereAfter;
    public ArrayList<SubMoneyInfo> newStockSubMoneyList = new ArrayList<SubMoneyInfo>();
    public ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>();
    public ArrayList<LoanRateInfo> loanInfoPercentageList = new ArrayList<LoanRateInfo>();

}
