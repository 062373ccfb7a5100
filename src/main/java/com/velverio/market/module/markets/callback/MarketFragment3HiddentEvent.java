package com.velverio.market.module.markets.callback;

/**
 * Posted when the markets tab is hidden or shown again.
 */
public class MarketFragment3HiddentEvent {
    public boolean hidden;

    public MarketFragment3HiddentEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
