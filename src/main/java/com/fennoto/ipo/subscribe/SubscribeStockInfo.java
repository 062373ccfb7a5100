/*
 * Records one subscription as strings: order id, type, stock, amount, status and dates, plus
 * price, total cash, financing money, percentages and fees. BuyListResponse holds these in buyList
 * and reads stockCode from each one.
 */
package com.fennoto.ipo.subscribe;

public class SubscribeStockInfo extends BaseResponse{
	
    public String orderId;
    public String subscribeType;
    public String stockCode;
    public String tradingDate;
    public String stockName;
    public String subscribeAmount;
    public String subscribeStatus;
    public String subscribeDate;
    public String fin_rate;
    public String financingType;
    public String ipoPrice;
    public String applyDate;
    public String applyLastTime;
    
    /**
     * Price, quantity and money figures here are strings, so parse them before comparing or
     * adding.
     */
    public String subscribePrice;
    public String amount;
    public String totalCash;
    public String finan_money;
     
    public String finan_percent;
     
    public String fin_max_percent;
     
    public String fin_apply_fee;
     
    public String cash_apply_fee;
}
