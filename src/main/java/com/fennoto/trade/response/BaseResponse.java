/*
 * Serializable base for the trade responses, holding a result string and an error message.
 */
package com.fennoto.trade.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String result;
	public String errMsg;

}
