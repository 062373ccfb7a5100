/*
 * Serializable base giving subclasses in this package public result and errMsg fields.
 */
package com.fennoto.ipo.financing2;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	public String result;
	public String errMsg;
	
}
