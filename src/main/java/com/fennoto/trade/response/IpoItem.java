/*
 * Serializable record of one IPO offering: dates, price bounds, amounts, fees, levies and rates,
 * all held as strings, with no methods.
 */
package com.fennoto.trade.response;

import java.io.Serializable;

public class IpoItem implements Serializable {

	public String eiposubscribeEndtime;
	public String stockCode;
	public String stockName;
	public String deductMoneyDate;
	public String applicationBegins;
	public String allow_overflow;
	public String returnMoneyDate;
	public String dateBegins_sf;
	public String dateEnds_sf;
	/**
	 * Prices, amounts, fees and rates are strings, so callers must parse them before doing
	 * arithmetic. A null means the value was never set.
	 */
	public String maxPrice;
	public String finalPrice;
	public String minAmount_sf;
	public String maxAmount_sf;
	public String applicationfee_sf;
	public String currencyType;
	public String commission;
	public String link;
	public String default_process;
	public String leadingManager;
	public String max_order;
	public String levy;
	public String deposit_rate;
	public String muliplesof;
	public String ic_levy;
	public String tradingDate;
	public String tranlevy;
	public String cutofftime;
	public String ipoInterestRate;
	public String include_marginvalue;
	public String handbook;
	public String handlingCharge;

}
