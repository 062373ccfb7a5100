package com.fennoto.ipo.financing2;

import java.io.Serializable;

/**
 * One row of MarginInterestResult: the interest of a financed subscription, its total amount and
 * the financed part.
 */
public class FinancingInterestInfo implements Serializable {
	public String interest;
	public String totalAmount;
	public String financingAmount;
}
