/*
 * Carries a query response with offers, gear tiers, financing rates and nation entries; each of
 * the four lists starts empty.
 */
package com.fennoto.trade.bean.ipoquery;

import java.util.ArrayList;

/**
 * 新股发售列表对象
 */
public class NewStockQueryResult extends QueryResultBase {
    public ArrayList<IpoIssueInfo> newStockList = new ArrayList<IpoIssueInfo>();

    public ArrayList<GearInfo> gearInfoList = new ArrayList<GearInfo>();
    public ArrayList<FinancingAmountRate> financingAmountRates = new ArrayList<FinancingAmountRate>();

    public ArrayList<CpyNationInfo> CPYNewStockNationList = new ArrayList<CpyNationInfo>();

    /**
     * Exposes the live offer list as a raw ArrayList, the same way BuyStockResult exposes its
     * records.
     */
    public ArrayList getChildList() {
        return newStockList;
    }

    /**
     * Returns a new list of non-null codes in list order, unpadded; a null list gives an empty
     * list. For example, codes "1", null, "2" give "1", "2".
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (newStockList == null) {
            return stockCodeList;
        }
        for (IpoIssueInfo ipoIssueInfo : newStockList) {
            if (ipoIssueInfo.stockCode != null) {
                stockCodeList.add(ipoIssueInfo.stockCode);
            }
        }
        return stockCodeList;
    }

}
