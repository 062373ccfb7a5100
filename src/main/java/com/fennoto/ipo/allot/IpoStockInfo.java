/*
 * Describes one IPO stock offering. Every value is stored as a string, including prices, dates,
 * fees and financing limits, so callers must parse them. It inherits result and errMsg, so each
 * item can also carry a status.
 */
package com.fennoto.ipo.allot;

import java.util.ArrayList;

public class IpoStockInfo extends BaseResponse
{
	 public String seqNo;
	 public String stockCode;
	 public String marketCode;
	 public String stockName;
	 public String stockNameCN;
	 public String stockNameEN;
	 public String status;
	 public String finEndTime;
	 public String finStartTime;
	 public String issuePriceMin;
	 public String issuePriceMax;
	 public String refundDate;
	 public String listDate;
	 public String ccy;
	 public String issuePrice;
	 public String publicOfferShares;
	 public String ipoPrice;
	 public String onlineStartTime;
	 public String onlineEndTime;
	 public String allotmentDate;
	 public String lotSize;
	 public String minFinQty;
	 public String onlineHandlingFee;
	 public String finHandlingFee;
	 public String onlineStartDate;
	 public String onlineEndDate;
	 public String minFinAmt;
	 public String maxFinAmt;
	 public String finRatioList;
	 public String finIntRate;
	 public String finInd;
	 /**
	  * Starts as an empty list, so a newly built instance can be iterated without a null check;
	  * each QtyAmountItem pairs a qty with an amount.
	  */
	 public ArrayList<QtyAmountItem> stockMoneyAmountList = new ArrayList<QtyAmountItem>();
}
