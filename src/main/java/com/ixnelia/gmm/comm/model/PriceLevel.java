package com.ixnelia.gmm.comm.model;

/**
 * One bid or ask level of the order book: its title, price and order count, and its volume.
 */
public class PriceLevel {
	public String title = "";
	public String price = "";
	public String number = "";
	public String volume = "";

	public PriceLevel() {
	}

	public PriceLevel(String title, String price, String number) {
		this.title = title;
		this.price = price;
		this.number = number;
	}
}
