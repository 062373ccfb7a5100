package com.velverio.market.service.market.request;

/**
 * The JSON body of the international (global market) request: the source and the page.
 */
public class RequestInternationaleDate {
    public String from;
    public String page;

    public RequestInternationaleDate(String from, String page) {
        this.from = from;
        this.page = page;
    }
}
