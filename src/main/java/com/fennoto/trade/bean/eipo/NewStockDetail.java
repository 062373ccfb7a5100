/*
 * Describes one new stock offer: its code, name, market and share steps as strings, plus three
 * lists that start empty: money needed per share tier, loan amounts and loan percentage options.
 */
package com.fennoto.trade.bean.eipo;

import java.util.ArrayList;

/**
 * 新股详情
 */
public class NewStockDetail extends ResultBase {
    public String stockCode;//股票代码
    public String stockName;//股票名字
    public String marketCode;//市场代码
    public String share;//首次购买01标股
    public String shareThereAfter;//其后每递增的标股
    public String maxShare;//最多标股
    public ArrayList<NewStockSubMoney> newStockSubMoneyList = new ArrayList<NewStockSubMoney>();//各个标股所需要金额
    public ArrayList<LoanAmountInfo> loanInfoAmountList = new ArrayList<LoanAmountInfo>();//贷款金额
    public ArrayList<LoanPercentageInfo> loanInfoPercentageList = new ArrayList<LoanPercentageInfo>();//贷款百份比
}
