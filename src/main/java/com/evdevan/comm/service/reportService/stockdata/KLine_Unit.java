package com.evdevan.comm.service.reportService.stockdata;

public class KLine_Unit {
    public int m_date;
    public int m_minute;
    public float m_close;
    public float m_open;
    public String m_high = "";
    public float m_low;
    public int m_prevclose;
    public int m_shares;
    public double m_turnover;
}
