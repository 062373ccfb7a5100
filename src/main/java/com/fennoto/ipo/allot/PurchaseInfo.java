/*
 * Response carrying a purchase string that reads "0" until it is assigned.
 */
package com.fennoto.ipo.allot;

public class PurchaseInfo extends BaseResponse{
	public String purchase="0";
	
}
