/*
 * Serializable base giving margin-package responses a result and errMsg String.
 */
package com.fennoto.eipo.margin;

import java.io.Serializable;

public class BaseResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	public String result;
	public String errMsg;
}
