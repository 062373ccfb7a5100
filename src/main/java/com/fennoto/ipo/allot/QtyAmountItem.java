/*
 * Pairs a quantity string with an amount string, plus the inherited result fields.
 */
package com.fennoto.ipo.allot;

public class QtyAmountItem extends BaseResponse{
	public String qty;
	public String amount;
}
