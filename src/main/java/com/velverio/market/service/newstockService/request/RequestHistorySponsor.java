package com.velverio.market.service.newstockService.request;

/**
 * The JSON body of a request: sponsorName, stockCode, sponsoringType.
 */
public class RequestHistorySponsor {
    public String sponsorName;
    public String stockCode;
    public int sponsoringType;

    public RequestHistorySponsor(String sponsorName, String stockCode, int sponsoringType) {
        this.sponsorName = sponsorName;
        this.stockCode = stockCode;
        this.sponsoringType = sponsoringType;
    }
}
