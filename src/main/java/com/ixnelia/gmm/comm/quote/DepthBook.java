/*
 * Order-book depth for one stock: bid and ask price levels in two lists, with name, code, market
 * and currency.
 */
package com.ixnelia.gmm.comm.quote;

import com.ixnelia.gmm.comm.model.PriceLevel;

import java.util.ArrayList;

public class DepthBook {
    public int depthLevels = 0;
    public String stockName = "";
    public String stockCode = "";
    public String market = "";
    public String currency = "";
    public ArrayList<PriceLevel> bids = new ArrayList<>();
    public ArrayList<PriceLevel> asks = new ArrayList<>();
    /**
     * Appends ten placeholder levels showing "--" to each side without clearing the lists, so a
     * second call leaves twenty per side.
     */
    public void fillEmptyRows(){
        for (int i = 0; i < 10; i++) {
            bids.add(new PriceLevel("", "--", "--"));
            asks.add(new PriceLevel("", "--", "--"));
        }
    }

}
