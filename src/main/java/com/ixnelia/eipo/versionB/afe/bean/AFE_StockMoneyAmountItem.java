/*
 * Holds one stock code with an applied quantity and cash amount, all kept as strings in the order
 * the constructor takes them.
 */
package com.ixnelia.eipo.versionB.afe.bean;

public class AFE_StockMoneyAmountItem {
    public String stockCode;
    public String applyQty;
    public String applyCash;

    public AFE_StockMoneyAmountItem(String stockCode, String applyQty, String applyCash) {
        this.stockCode = stockCode;
        this.applyQty = applyQty;
        this.applyCash = applyCash;
    }
}
