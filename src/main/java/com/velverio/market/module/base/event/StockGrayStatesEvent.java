package com.velverio.market.module.base.event;

/**
 * The grey (trading-session) flag of the stock shown, and whether the page shows it.
 */
public class StockGrayStatesEvent {
    public int grey;
    public boolean show;

    public StockGrayStatesEvent(int grey, boolean show) {
        this.grey = grey;
        this.show = show;
    }
}
