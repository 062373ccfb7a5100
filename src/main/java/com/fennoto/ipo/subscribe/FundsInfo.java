/*
 * Response whose purchase, buyCapacity and cashOnHold strings each read "0" until they are
 * assigned.
 */
package com.fennoto.ipo.subscribe;

public class FundsInfo extends BaseResponse{
	public String purchase="0";
	public String buyCapacity="0";
	public String cashOnHold = "0";
	
}
