/*
 * Serializable base giving this package's responses public result and errMsg fields.
 */
package com.fennoto.ipo.subscribe;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	public String result;
	public String errMsg;
	

}
