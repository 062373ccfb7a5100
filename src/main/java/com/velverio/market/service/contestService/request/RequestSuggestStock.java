package com.velverio.market.service.contestService.request;

/**
 * The JSON body of the suggested stocks: the subject type.
 */
public class RequestSuggestStock {
    public String m_type;

    public RequestSuggestStock(String m_type) {
        this.m_type = m_type;
    }
}
