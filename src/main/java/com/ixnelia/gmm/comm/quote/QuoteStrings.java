/*
 * String form of a stock quote; only name and code start empty, and the other fields stay null
 * until set or until ClearData runs.
 */
package com.ixnelia.gmm.comm.quote;

import java.io.Serializable;

public class QuoteStrings implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stockName = "";
    public String stockCode = "";
    public String lotSize;
    public String nowPrice;
    public String currency;
    public String sell_1;
    public String buy_1;

    public QuoteStrings() {

    }

    /**
     * Sets every field to an empty string, so none is null afterwards.
     */
    public void ClearData() {
        stockName = "";
        stockCode = "";
        lotSize = "";
        nowPrice = "";
        currency = "";
        sell_1 = "";
        buy_1 = "";
    }
}
