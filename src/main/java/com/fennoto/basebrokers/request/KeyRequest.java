package com.fennoto.basebrokers.request;

/**
 * 请求交易id报文
 */
public class KeyRequest extends UserRequest{
	
	/**
	 * 交易id
	 */
	public String code = "";

	
}
