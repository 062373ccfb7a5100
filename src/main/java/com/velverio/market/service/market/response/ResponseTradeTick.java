package com.velverio.market.service.market.response;

import com.evdevan.comm.service.reportService.stockdata.TradeTick;

import java.util.Vector;

/**
 * The trade ticks of /jybapp/price/TradeDetails as MarketParser reads them: the result and
 * the ticks, oldest first.
 */
public class ResponseTradeTick {
    private int result;
    public Vector<TradeTick> tradeTicks = new Vector<>();

    public ResponseTradeTick(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
