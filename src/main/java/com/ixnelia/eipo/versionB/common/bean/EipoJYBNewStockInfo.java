package com.ixnelia.eipo.versionB.common.bean;

/**
 * One new stock of the quote server's new-stock home page: its name and its offer price range
 * ("floor-ceiling").
 */
public class EipoJYBNewStockInfo {
    public String stockName;
    public String stockPrice;

    public EipoJYBNewStockInfo(String stockName, String stockPrice) {
        this.stockName = stockName;
        this.stockPrice = stockPrice;
    }
}
