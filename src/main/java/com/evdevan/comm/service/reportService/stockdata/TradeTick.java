/*
 * One trade tick: time, price, volume, direction, trade type, position and broker numbers.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class TradeTick {
    public int m_time;
    public float m_price;
    public double m_vol;
    public int m_dir;
    public char m_tradeType;
    public int m_brokerNumber;
    public int m_lastpos;
    public boolean m_isDefualt;
    public String m_usBrokerNumber = "";
}
