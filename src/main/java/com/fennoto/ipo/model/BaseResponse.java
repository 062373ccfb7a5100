/*
 * Serializable base for the IPO model responses, holding a result string and an error message.
 */
package com.fennoto.ipo.model;

import java.io.Serializable;

public class BaseResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	public String result;
	public String errMsg;

}
