/*
 * Holds one pushed trade tick with its receive type and stock code, all three set by the
 * constructor.
 */
package com.velverio.market.service.stockSocket.event;

import com.evdevan.comm.service.reportService.stockdata.TradeTick;

/**
 * One trade tick pushed for a stock (receiveType 3, StockSocketManager.RECEIVE_TYPE_TRADE_DETAIL).
 */
public class StockSocketTradeDetailEvent {
    public int receiveType;
    /**
     * The "" default is always replaced by the constructor's argument, even a null one.
     */
    public String stockCode = "";
    public TradeTick tradeTick;

    public StockSocketTradeDetailEvent(int receiveType, String stockCode, TradeTick tradeTick) {
        this.receiveType = receiveType;
        this.stockCode = stockCode;
        this.tradeTick = tradeTick;
    }
}
