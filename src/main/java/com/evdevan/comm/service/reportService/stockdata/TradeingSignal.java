package com.evdevan.comm.service.reportService.stockdata;

/**
 * A trading signal of a stock: the day (yyyyMMdd) and buy (BUY) or sell.
 */
public class TradeingSignal {
    public static final int BUY = 1;

    public int m_date;
    public int m_type;
}
