/*
 * Carries one search request: search_type and search_key are text, while order, search_count and
 * scroll_delta are ints. The constructor sets all five, so unlike the two strings, the three ints
 * can never be null.
 */
package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: search_type, search_key, order, search_count, scroll_delta.
 */
public class RequestSearchSponsor {
    public String search_type;
    public String search_key;
    public int order;
    public int search_count;
    public int scroll_delta;

    public RequestSearchSponsor(String search_type, String search_key, int order, int search_count, int scroll_delta) {
        this.search_type = search_type;
        this.search_key = search_key;
        this.order = order;
        this.search_count = search_count;
        this.scroll_delta = scroll_delta;
    }
}
