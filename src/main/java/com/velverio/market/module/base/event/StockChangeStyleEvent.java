package com.velverio.market.module.base.event;

/**
 * The stock page switches its style: 1 chart page, 2 teletext page.
 */
public class StockChangeStyleEvent {
    public int stockStyle;

    public StockChangeStyleEvent(int stockStyle) {
        this.stockStyle = stockStyle;
    }
}
