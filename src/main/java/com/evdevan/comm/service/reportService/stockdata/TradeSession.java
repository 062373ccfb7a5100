/*
 * A session span from m_begin to m_end; OL_Data says its m_tses holds these.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class TradeSession {
    public int m_begin;
    public int m_end;
}
