/*
 * Checked exception that carries a numeric error code and a message; the message is also passed to
 * Exception, so getMessage returns it.
 */
package com.fennoto.basebrokers.common;

public class ApiException extends Exception {

	private static final long serialVersionUID = -9143659710799034750L;
	
	public int mErrCode;
	public String mErrMsg;

	public ApiException(int errCode, String errMsg) {
		super(errMsg);
		mErrCode = errCode;
		mErrMsg = errMsg;
	}
}
