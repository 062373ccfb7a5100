/*
 * Describes one new-stock offering with financing terms. It covers application, financing,
 * deduction and return dates, price and quantity limits, financing balances, fees, levies and
 * flags, all held as strings. The NewStockResponse in this package lists these and reads stockCode
 * to build its code list.
 */
package com.fennoto.ipo.financing2;

public class NewStockInfo extends BaseResponse
{
	public String stockCode;
	public String stockName;
	public String stockNameFull; 
	public String marketCode;
	public String applyBeginDate;
	public String applyEndDate;
	public String tradingDate;
	public String finalPrice;
	public String leadingManager;
	public String cashRatio;
	public String cashEndDate;
	/**
	 * financeingBeginDate, financeingEndDate and financingEndDate are three distinct fields, so
	 * setting one end date leaves the other untouched.
	 */
	public String financeingBeginDate;
	public String financeingEndDate;
	public String financingEndDate;
	public String deductMoneyDate;
	public String returnMoneyDate;
	public String minApplyQty;
	public String minFinancingBalance;
	public String maxFinancingBalance;
	public String compFinancingBalance;
	public String financingHandleFee;
	public String ipoInterestRate;
	public String minFinancingInterest;
	
	public String allowOverFlow;
	public String compFinancingLimit;
	public String link;
	
	public String default_process;
	public String handbook;
	public String commissionRatio;
	public String rebateRatio;
	public String handlingCharge;
	public String levy;
	public String ic_levy; 
	public String tranlevy;
	public String maxApplyQty;
	public String frozenFlag;
	public String returnHandleFeeFlag;
	public String currencyType;
	public String maxPrice;
	public String includeMarginValue;
	
	/**
	 * This is the only field with an initializer, so it reads as empty rather than null until it
	 * is assigned.
	 */
	public String issuedPrice = "";
}
