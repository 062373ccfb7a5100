/*
 * Holds one client's subscription record as strings: account identity, stock, applied quantity,
 * status details, balances, financing terms and fees. The SubscribeStockResponse in this package
 * gathers these in mySubscribeStockList and reads stockCode from each one.
 */
package com.fennoto.ipo.financing2;

public class MySubscribeStockInfo extends BaseResponse{
	
	public String clientId;
	public String fundAccount;
    public String clientName;
    public String stockCode;
    public String stockName;
    public String apply_qty;
    public String applyType;
    public String status;
    public String finalBalance ;
    public String status_check;
    public String remark;
    public String ipoIntrate;
    public String cashBalance;
    public String applyBalance;
    public String allottedQty;
    public String marketCode;
    public String financingType;
    public String cashRatio;
    public String compFinancingBalance;
    public String status_detail;
    public String handling_fee;
    public String financingHandleFee;
}
