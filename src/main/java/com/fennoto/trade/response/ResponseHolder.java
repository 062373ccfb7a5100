/*
 * Mutable holder whose single public field can carry any trade BaseResponse subclass.
 */
package com.fennoto.trade.response;

public class ResponseHolder {

	public BaseResponse response;
	
}
