/*
 * Common result base holding a result code, a message and a language. m_result starts at
 * Integer.MIN_VALUE, so an untouched result already counts as an error in haveError.
 */
package com.fennoto.basebrokers.response;

import com.fennoto.basebrokers.common.ErrorCodes;

import java.io.Serializable;

public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public final static int RESULT_INVALID_SESSION	= -1000;
	public final static int RESULT_UNDEFINED		= Integer.MIN_VALUE;
	public final static int RESULT_OK = 1;

	public int		m_lang   = 1;
	public int		m_result = RESULT_UNDEFINED;
	public String	m_msg    = "";

	/**
	 * Any negative code counts as an error, RESULT_UNDEFINED and RESULT_INVALID_SESSION included.
	 * Zero and positive codes do not.
	 */
	public boolean haveError() {
		return (m_result < 0);
	}

	public void reinit() {
		m_result = RESULT_OK;
		m_msg  = "";
		m_lang = 1;
	}

	/**
	 * The message is looked up with the current m_lang, so the language must be set before this
	 * call.
	 */
	public void setError(int err) {
		m_result = err;
		m_msg    = ErrorCodes.getErrorMessage(err, m_lang);
	}
}
