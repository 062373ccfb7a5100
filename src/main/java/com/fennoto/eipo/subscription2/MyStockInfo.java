/*
 * One stock the user has subscribed to. It holds market, currency, subscription, client,
 * entitlement and product ids, the applied quantity, the offer price range, status, dates,
 * confirmed price and quantity, and short names. MySubscribeStockMain reads only stockCode from
 * it.
 */
package com.fennoto.eipo.subscription2;

public class MyStockInfo extends SubscriptionBaseResponse {
    public String stockCode;
    public String stockName;
    public String MarketID;
    public String CurrencyID;
    public String SubscriptionID;
    public String ApplyQty;
    public String MaxOfferPrice;
    public String MinOfferPrice;
    public String Status;
    public String InputDate;//申購時間
    public String ClientID;
    public String EntitlementID;
    public String AllotmentDate;
    public String ConfirmedPrice;
    public String ConfirmedQty;
    public String ProductID;
    public String InstrumentCShortName;
    public String InstrumentShortname;
}
