/*
 * Response with available funds, defaulting to "0", and a margin value, defaulting to empty.
 */
package com.fennoto.ipo.financing;

public class MarginResponse extends BaseResponse {
	/**
	 * 可用资金
	 */
	public String purchase = "0";
	/**
	 * 保证金
	 */
	public String marginValue = "";
}
