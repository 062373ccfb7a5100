package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: matchCode, marketCode, firm.
 */
public class RequestBrokerConfig {
    public String matchCode;
    public String marketCode;
    public String firm;

    public RequestBrokerConfig(String matchCode, String marketCode, String firm) {
        this.matchCode = matchCode;
        this.marketCode = marketCode;
        this.firm = firm;
    }
}
