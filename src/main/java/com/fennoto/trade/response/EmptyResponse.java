/*
 * Response with no fields beyond the base result and error message.
 */
package com.fennoto.trade.response;

public class EmptyResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;


}
