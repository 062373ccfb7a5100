/*
 * Holds one IPO application as string fields. Several of the stock-detail fields from stockName on
 * are copied in by BuyOrderResponse.setStockInfo.
 */
package com.fennoto.ipo.model;

public class BuyOrder extends BaseResponse {

	public String refId;
	public String detailRefId;
	public String eipoNum;
	public String status;
	public String loanAmt;
	public String depositAmt;
	public String interestAmt;
	public String submissionDate;
	public String cancelDate;
	public String refundAmt;
	public String finType;
	public String ocName;
	public String ocCharge;
	public String otherCost;
	public String hcWaive;
	public String appQty;
	public String appCost;
	public String totalAppCost;
	public String penalty;
	public String qtyAlloted;
	public String chargeChanged;

	public String stockName;
	public String stockCode;
	public String marketCode;
	public String loanDate;
	public String interestRate;
	public String loanRatio;
	public String lotsize;
	public String marginApplication;
	public String currency;
	public String clientName;
	public String handlingCharge;
	public String attribute;

	/**
	 * Joins the date and the time with a space, dropping the T and everything from the Z on. For
	 * example, "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss". Null gives "", and the value
	 * must contain both T and Z.
	 */
	public String getSubmissDate() {
		if (submissionDate == null)
			return "";
		int timeIndex = submissionDate.indexOf("T");
		int endIndex = submissionDate.indexOf("Z");
		return submissionDate.substring(0, timeIndex) + " " + submissionDate.substring(timeIndex + 1, endIndex);
	}

}
