package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The head of a market page ("mkt_hk", "mkt_us", ...).
 */
public class RequestMarketHeadPage extends RequestSmart {
    public String m_market = "";

    public RequestMarketHeadPage(String market) {
        this.m_market = market;
    }
}
