/*
 * Holds purchase, which defaults to "0", and marginValue, which defaults to "".
 */
package com.fennoto.eipo.ipo;

public class MarginInfo extends BaseResponse{
	
	public String purchase = "0";
	public String marginValue = "";

}
