/*
 * A plain holder whose seven public String fields the constructor fills in parameter order. Every
 * value is text, even the flag-like ignore_st and include_algo, so callers pass the exact strings
 * the server reads. The field inlcude keeps its spelling as it stands.
 */
package com.velverio.market.service.market.request;

/**
 * The JSON body of a request: market, sort, order, ignore_st, include_algo, mkt_yyyymmdd, inlcude.
 */
public class RequestMktSGT {
    public String market;
    public String sort;
    public String order;
    public String ignore_st;
    public String include_algo;
    public String mkt_yyyymmdd;
    public String inlcude;

    public RequestMktSGT(String market, String sort, String order, String ignore_st, String include_algo, String mkt_yyyymmdd, String inlcude) {
        this.market = market;
        this.sort = sort;
        this.order = order;
        this.ignore_st = ignore_st;
        this.include_algo = include_algo;
        this.mkt_yyyymmdd = mkt_yyyymmdd;
        this.inlcude = inlcude;
    }
}
