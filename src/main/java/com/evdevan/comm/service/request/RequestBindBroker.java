/*
 * Carries six strings for binding a broker account. The constructor sets them all, and they stay
 * public.
 */
package com.evdevan.comm.service.request;

/**
 * The body of binding a broker account.
 */
public class RequestBindBroker {
    public String base_exch;
    public String tradeLoginID;
    public String tradePwd;
    public String tradeType;
    public String Provider;
    public String strParam;

    /**
     * Stores each argument exactly as given, with no null or empty checks, so a null argument
     * stays null in its field.
     */
    public RequestBindBroker(String base_exch, String tradeLoginID, String tradePwd, String tradeType, String Provider, String strParam) {
        this.base_exch = base_exch;
        this.tradeLoginID = tradeLoginID;
        this.tradePwd = tradePwd;
        this.tradeType = tradeType;
        this.Provider = Provider;
        this.strParam = strParam;
    }
}
