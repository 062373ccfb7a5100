/*
 * Four unnamed string values for one subscription money row.
 */
package com.fennoto.trade.response;

/**
 * 申购金额
 *
 */
public class SubMoneyItem  {

	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public String fourthValue;
}
