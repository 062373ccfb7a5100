/*
 * Response whose purchase starts as "0" and marginValue starts empty, so neither is null before
 * assignment.
 */
package com.fennoto.ipo.financing2;

public class UsableFundsInfo extends BaseResponse {
	
	public String purchase="0";
	public String marginValue = "";
}
