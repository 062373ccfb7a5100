/*
 * Carries a query response with purchase records plus gear and financing rate lists, each of which
 * starts empty.
 */
package com.fennoto.trade.bean.ipoquery;

import java.util.ArrayList;

/**
 * 申购记录
 */
public class BuyStockResult extends QueryResultBase {

    public ArrayList<BuyStockRecord> buyList = new ArrayList<BuyStockRecord>();
    public ArrayList<GearInfo> gearInfoList = new ArrayList<GearInfo>();
    public ArrayList<FinancingAmountRate> financingAmountRates = new ArrayList<FinancingAmountRate>();

    /**
     * Returns the live buyList as a raw ArrayList, not a copy, so changes made through it change
     * buyList.
     */
    public ArrayList getChildList() {
        return buyList;
    }

    /**
     * Unlike the eipo results, adds codes exactly as received, with no padding and no broker
     * check. Null codes are skipped, and a null list gives an empty list.
     */
    public ArrayList<String> getStockCodeList() {
        ArrayList<String> stockCodeList = new ArrayList<String>();
        if (buyList == null) {
            return stockCodeList;
        }
        for (BuyStockRecord stockInfo : buyList) {
            if (stockInfo.stockcode != null) {
                stockCodeList.add(stockInfo.stockcode);
            }
        }
        return stockCodeList;
    }
}
