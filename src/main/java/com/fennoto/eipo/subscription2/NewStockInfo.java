/*
 * One new stock offer from the subscription service. It holds the code and name, the price range
 * and issued price, the listing, allotment and refund dates, the EIPO start and end, the market
 * and board names, the lot size and a margin flag. Every field is a string, and only issuedPrice
 * has a default, an empty string.
 */
package com.fennoto.eipo.subscription2;

public class NewStockInfo extends SubscriptionBaseResponse {

    public String stockCode; //股票代號 證券代碼
    public String stockName;
    public String maxPrice;
    public String minPrice;
    public String issuedPrice = "";
    public String applicationBegins; //申購開始時間
    public String ListingDate;
    public String Status;
    public String strEIPOStartTime;//eipo 開始時間
    public String EIPOEndDate;
    public String EIPOEndTime;
    public String currencyType;
    public String ConfirmedPrice;
    public String RefundDate;
    public String AllotmentDate;
    public String MarketID;
    public String Lotsize;
    public String BoardChineseName;  //板塊中文名字
    public String MarketChineseName;  //交易所中文名字
    public String EnableMargin;
    public String EntitlementID;
    public String EstAllotmentDate;
    public String EstRefundDate;


}
