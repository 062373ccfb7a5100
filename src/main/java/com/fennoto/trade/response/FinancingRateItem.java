/*
 * Four unnamed string values for one financing rate row.
 */
package com.fennoto.trade.response;

public class FinancingRateItem {

	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public String fourthValue;
}
