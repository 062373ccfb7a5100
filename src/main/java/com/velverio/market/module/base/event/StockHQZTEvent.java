/*
 * Event pairing a stock code with an hqzt string, both public and mutable.
 */
package com.velverio.market.module.base.event;

public class StockHQZTEvent {
    public String stockCode ;
    public String hqzt;

    public StockHQZTEvent(String stockCode, String hqzt) {
        this.stockCode = stockCode;
        this.hqzt = hqzt;
    }
}
