package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode, m_type.
 */
public class RequestMatchReport {
    public String matchCode;
    public int m_type;

    public RequestMatchReport(String matchCode, int m_type) {
        this.matchCode = matchCode;
        this.m_type = m_type;
    }
}
