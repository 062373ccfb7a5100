/*
 * Margin-side description of one new stock offer. It holds identifiers and several name fields,
 * the offer price range, the subscription window and payment dates, loan, deposit and interest
 * terms, and status and cancel flags. Every value is a string, so callers parse numbers and dates
 * themselves. Only marginRateList and issuedPrice have defaults: an empty list and an empty
 * string, so neither starts as null.
 */
package com.fennoto.eipo.margin;

import java.util.ArrayList;

public class NewStockInfo extends BaseResponse {
	
	public String ipoId;
	public String marketCode;
	public String stockCode;
	public String stockName;
	public String stockNameBig5;
	public String stockNameGB;
	public String ccyCode;
	public String offerPrice;
	public String tradeDate;
	public String highestPrice;
	public String lowestPrice;
	public String paymentDate;
	public String cashAmount;
	public String loanAmount;
	public String startTime;
	public String stopTime;
	public ArrayList<String> marginRateList = new ArrayList<String>();
	public String interestCalcDay;
	public String minDepositAmt;
	public String basicIntRate;
	public String loanInterest;
	public String clientIntDay;
    public String loanStopTime;
    public String loanPercentage;
    public String marginStatus;
    public String marginRateFilter;
    public String marginCutoff;
    public String subStatus;
    public String allowCancelMargin;
    public String allowCancelCash;
    public String version;
    public String issuedPrice = "";
}
