package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The trading signals of a stock between two dates (yyyyMMdd).
 */
public class RequestTradingSignal extends RequestSmart {
    public String m_itemcode = "";
    public String m_start = "";
    public String m_end = "";

    public RequestTradingSignal(String itemcode, String start, String end) {
        this.m_itemcode = itemcode;
        this.m_start = start;
        this.m_end = end;
    }
}
