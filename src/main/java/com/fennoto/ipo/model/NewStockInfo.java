/*
 * One new-issue stock held as string fields, with helpers that split cashCutoffDate into its date
 * part and its time part.
 */
package com.fennoto.ipo.model;

public class NewStockInfo extends BaseResponse {

	public String num;
	public String stockNameEN;
	public String stockNameCN;
	public String stockNameHK;
	public String marketCode;
	public String stockCode;
	public String getOfferPriceFinal;
	public String currency;
	public String lotsize;
	public String maEnable;
	public String caEnable;
	public String cancelLoadPeriod;
	public String allotmentDate;
	public String nomimalValue;
	public String offerPriceMin;
	public String offerPriceMax;
	public String offerPeriodFrom;
	public String offerPeriodTo;
	public String loanDateFrom;
	public String loanDateTo;
	public String listingDate;
	public String updateDate;
	public String paymentDate;
	public String cancelDate;
	public String additionalData;
	public String loanDate;
	public String cancelRefundDate;
	public String refundDate;
	public String statusRemarks;
	public String cashCutoffDate;
	public String marginCutoffDate;
	public String placingShares;
	public String pulicOfferShares;
	public String cashApplication;
	public String marginApplication;
	public String nvCucyCode;

	/**
	 * Always returns the English name and ignores the CN and HK names.
	 */
	public String getStockName(){
	    return stockNameEN;
	}
	
	/**
	 * Returns everything before the T, so "yyyy-MM-ddTHH:mm:ssZ" gives "yyyy-MM-dd". Null gives
	 * "", and the value needs a T.
	 */
	public String getCashCutoffDate() {
		if (cashCutoffDate == null) return "";
		int timeIndex = cashCutoffDate.indexOf("T");
		return cashCutoffDate.substring(0, timeIndex);
	}

	/**
	 * Returns the part between T and Z, so the same stamp gives "HH:mm:ss". Null gives "", and
	 * both letters must be present.
	 */
	public String getCashCutoffTime() {
		if (cashCutoffDate == null) return "";
		int timeIndex = cashCutoffDate.indexOf("T");
		int endIndex = cashCutoffDate.indexOf("Z");
		return cashCutoffDate.substring(timeIndex + 1, endIndex);
	}

}
