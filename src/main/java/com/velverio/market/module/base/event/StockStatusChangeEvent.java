package com.velverio.market.module.base.event;

/**
 * The trading status of a stock changed (a 11047 message of the quote server).
 */
public class StockStatusChangeEvent {
    public String code;

    public StockStatusChangeEvent(String code) {
        this.code = code;
    }
}
