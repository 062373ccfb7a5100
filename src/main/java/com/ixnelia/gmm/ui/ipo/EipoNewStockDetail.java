/*
 * Holds one stock's e-IPO detail: code, name, market and share limits, plus three lists of
 * subscription amounts, loan amounts and loan percentages.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

public class EipoNewStockDetail extends BaseResponse {
    /**
     * All three lists are empty, not null, on a newly built object.
     */
    public ArrayList<NewStockSubMoneyInfo> newStockSubMoneyList = new ArrayList<NewStockSubMoneyInfo>(); //认购金额(List)
    public ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>(); //贷款金额(List)
    public ArrayList<LoanPercentageInfo> loanInfoPercentageList = new ArrayList<LoanPercentageInfo>(); //贷款利息(List)
    //股票信息字段
    public String maxShare; //最多认购数量
    public String share; //最少认购数量
    public String shareThereAfter; //之后为倍数
    public String stockCode;   //代码
    public String stockName; //名称
    public String marketCode; //市场代码
}
