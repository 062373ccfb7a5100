package com.velverio.market.service.contestService.request;

/**
 * The JSON body of a request: coin, matchCode, openid, wallet.
 */
public class RequestTakeOutCash {
    public double coin;
    public String matchCode;
    public String openid;
    public int wallet;

    public RequestTakeOutCash(double coin, String matchCode, String openid, int wallet) {
        this.coin = coin;
        this.matchCode = matchCode;
        this.openid = openid;
        this.wallet = wallet;
    }
}
