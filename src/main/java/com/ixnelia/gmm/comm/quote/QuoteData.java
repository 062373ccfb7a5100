/*
 * Serializable numeric quote for one stock with a result code, error text, prices and lot size.
 */
package com.ixnelia.gmm.comm.quote;

import java.io.Serializable;

public class QuoteData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int result = 0;
    public String err_msg = "";
    public String stockName = "";
    public String stockCode = "";
    public int lotSize = 1;
    public float nowPrice = 0;
    public String currency = "HKG";
    public float sell_1 = 0;
    public float buy_1 = 0;
    public String itemType = "";
    public String spreadtype = "";

    public QuoteData() {

    }

    /**
     * Resets the quote fields but keeps result and err_msg; lotSize becomes 0 and currency empty,
     * not the defaults 1 and HKG.
     */
    public void ClearData() {
        stockName = "";
        stockCode = "";
        lotSize = 0;
        nowPrice = 0;
        currency = "";
        sell_1 = 0;
        buy_1 = 0;
        itemType = "";
        spreadtype = "";
    }
}
