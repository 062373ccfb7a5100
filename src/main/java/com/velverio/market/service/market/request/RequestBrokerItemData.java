package com.velverio.market.service.market.request;

/**
 * The JSON body of a stock's broker queue: the code, the side (index) and the language.
 */
public class RequestBrokerItemData {
    public String code;
    public String index;
    public String lang;

    public RequestBrokerItemData(String code, String index, String lang) {
        this.code = code;
        this.index = index;
        this.lang = lang;
    }
}
