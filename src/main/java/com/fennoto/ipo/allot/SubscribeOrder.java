/*
 * Records one subscription order as strings: stock identity, applied quantity and amounts,
 * financing figures, status and timestamps. SubscribeStockResponse collects these in
 * mySubscribeStockList and reads stockCode from each one.
 */
package com.fennoto.ipo.allot;

public class SubscribeOrder extends BaseResponse{
	public String  	seqNo;
	
    public String  	stockCode;
    public String  	stockName;
    public String  	stockNameCN;
    public String  	stockNameEN;
    public String   allotmentDate;
    
    /**
     * Quantities and money figures from here on are strings, so parse them before any calculation.
     */
    public String  	appQty;
    public String  	appAmount;
    public String  	depositAmount;
    public String  	finAmount;
    public String  	finIntRate;
    public String  	finHandlingFee;
    public String  	handlingFee;
    public String  	finIntAmt;
    public String  	refundAmt;
    public String  	finRatio;
    public String  	allotedQty;
    public String  	finInd;
    public String   marketCode;
    public String   status;
    public String 	refNo;
    public String 	remark;
    public String 	inputTime;
    public String 	updateTime;
    
}
