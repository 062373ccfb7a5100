/*
 * Holds one candle: date and minute, open, high, low and close, previous close, shares and
 * turnover.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class KLine_Unit {
    public int m_date;
    public int m_minute;
    public float m_close;
    public float m_open;
    public float m_high;
    public float m_low;
    public float m_prevclose;
    public double m_shares;
    public double m_turnover;
}
