/*
 * Holds eight text fields that default to empty strings, with the same letter keys as MktStaBean
 * plus F.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class MarketStates {
    public String E = "";
    public String B = "";
    public String A = "";
    public String EQ = "";
    public String N = "";
    public String C = "";
    public String F = "";
    public String X = "";
}
