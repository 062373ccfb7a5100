package com.fennoto.basebrokers.request;

/**
 * Adds a value field; toJson is inherited and writes only uid.
 */
public class ValueRequest extends UserRequest {
	
	/**
	 * 值
	 */
	public String value = "";
}
