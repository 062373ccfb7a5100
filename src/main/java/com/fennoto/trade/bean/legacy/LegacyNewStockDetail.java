/*
 * Describes one legacy new stock offer: its code, name, market and share steps, plus three lists
 * that start empty: money per share tier, loan amounts and loan percentage options, each using the
 * legacy element types.
 */
package com.fennoto.trade.bean.legacy;

import java.util.ArrayList;

/**
 * 新股详情
 */
public class LegacyNewStockDetail extends ApplyResponse {
    public String stockCode;//股票代码
    public String stockName;//股票名字
    public String marketCode;//市场代码
    public String share;//首次购买01标股
    public String shareThereAfter;//其后每递增的标股
    public String maxShare;//最多标股
    public ArrayList<LegacyNewStockSubMoney> newStockSubMoneyList = new ArrayList<LegacyNewStockSubMoney>();//各个标股所需要金额
    public ArrayList<LegacyLoanAmountInfo> loanInfoAmountList = new ArrayList<LegacyLoanAmountInfo>();//贷款金额
    public ArrayList<LegacyLoanPercentageInfo> loanInfoPercentageList = new ArrayList<LegacyLoanPercentageInfo>();//贷款百份比
}
