/*
 * Response carrying a purchase value, which holds "0" until it is overwritten.
 */
package com.fennoto.ipo.model;

public class PurchaseInfo extends BaseResponse {

	public String purchase = "0";
}
