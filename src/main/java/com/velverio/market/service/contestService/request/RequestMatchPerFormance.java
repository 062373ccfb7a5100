package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode, m_itemcode.
 */
public class RequestMatchPerFormance {
    public String matchCode;
    public String m_itemcode;

    public RequestMatchPerFormance(String matchCode, String m_itemcode) {
        this.matchCode = matchCode;
        this.m_itemcode = m_itemcode;
    }
}
