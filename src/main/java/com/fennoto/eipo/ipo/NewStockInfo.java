/*
 * One new stock listing in the ipo package, with every value as a String; most fields stay null
 * until set, while stockNameFromCms and issuedPrice start as "" and newStockNumList starts empty.
 */
package com.fennoto.eipo.ipo;

import java.util.ArrayList;

public class NewStockInfo extends BaseResponse {
    public String id;
    public String marketCode;
    public String stockCode;
    public String stockName;
    public String stockNameFromCms = "";
    public String infoUrl;
    public String remark;
    public String currency;
    public String offerPrice;

    public String tradeDate;
    public String blap;
    public String slap;

    public String paymentDate;
    public String cashAmount;
    public String loanAmount;
    public String bla;
    public String loanInterest;

    public String startTime;
    public String stopTime;
    public String allotPrice;
    public String allotDate;
    public String loanStopTime;
    public String loanDay;
    public String loanPercentage;
    /**
     * Holds ipo.NewStockNumInfo entries, which carry stock_code rather than the orderId of the
     * financing class with the same name.
     */
    public ArrayList<NewStockNumInfo> newStockNumList = new ArrayList<NewStockNumInfo>();

    public String seqNo;
    public String issuedShares;
    public String otherInfoUrl;
    public String otherLoanRatio;
    public String eipo;
    public String allowWebCancel;
    public String issuedPrice = "";
    public String waiveWebCharge;
}
