package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of the guess service's new-stock home: the user, the market and a filter.
 */
public class RequestGuessHomePage {
    public String userId;
    public int marketType;
    public String filter;

    public RequestGuessHomePage(String userId, int marketType, String filter) {
        this.userId = userId;
        this.marketType = marketType;
        this.filter = filter;
    }
}
