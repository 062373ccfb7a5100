package com.velverio.market.module.markets.bean;

import java.io.Serializable;

/**
 * One page of the markets tab: its market code (mkt_hk, mkt_us, ggts, ...) and its title.
 */
public class MarketTab implements Serializable {
    public String marketCode;
    public String marketName;

    public MarketTab(String marketCode, String marketName) {
        this.marketCode = marketCode;
        this.marketName = marketName;
    }

    @Override
    public String toString() {
        return marketCode + ":" + marketName;
    }
}
