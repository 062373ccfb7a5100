/*
 * Serializable base giving its subclasses public result and errMsg string fields.
 */
package com.fennoto.ipo.allot;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	public String result;
	public String errMsg;
	
}
