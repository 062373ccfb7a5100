/*
 * One intraday point, as held in OL_Data.m_units: time, date, price, average price, high, low,
 * shares and turnover.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class OL_Unit {
    public float m_position;
    public float m_price;
    public float m_avgPrice;
    public int m_time;
    public int m_date;
    public float m_hight;
    public float m_low;
    public int m_shares;
    public double m_turnover;
}
