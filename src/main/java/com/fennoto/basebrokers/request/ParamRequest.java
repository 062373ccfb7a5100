/*
 * Carries the order fields. It inherits UserRequest.toJson, which writes only uid into the JSON.
 */
package com.fennoto.basebrokers.request;

/**
 * 参数请求报文
 */
public class ParamRequest extends UserRequest{
	
	/**
	 * 代码
	 */
	public String symbol = "";

	public String market = "";

	public int timeout = 30;
	/**
	 * 密码
	 */
	public String password = "";

	public String account = "";
}
