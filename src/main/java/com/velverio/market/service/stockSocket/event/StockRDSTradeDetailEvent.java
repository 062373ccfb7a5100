package com.velverio.market.service.stockSocket.event;

import com.evdevan.comm.service.reportService.stockdata.TradeTick;

import java.util.Vector;

/**
 * A page of trade ticks answered by the RDS "tk" package, oldest first.
 */
public class StockRDSTradeDetailEvent {
    public String stockCode = "";
    public Vector<TradeTick> tradeTicks;

    public StockRDSTradeDetailEvent(String stockCode, Vector<TradeTick> tradeTicks) {
        this.stockCode = stockCode;
        this.tradeTicks = tradeTicks;
    }
}
