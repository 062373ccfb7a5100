package com.velverio.market.module.markets.bean;

import java.util.ArrayList;

/**
 * Posted by MarketsSortActivity when the user leaves it: the tabs in their new order.
 */
public class FinishMarketSortEvent {
    private ArrayList<MarketTab> marketTabs;

    public FinishMarketSortEvent(ArrayList<MarketTab> marketTabs) {
        this.marketTabs = marketTabs;
    }

    public ArrayList<MarketTab> getMarketTabs() {
        return marketTabs;
    }
}
