/*
 * Serializes type, uid, token, quotation and key into the inherited JSONObject and returns its
 * text. loginType is not written.
 */
package com.fennoto.basebrokers.request;

import org.json.JSONException;

/**
 * 行情数据请求报文
 */
public class QuotationRequest extends BaseRequest2 {

	/**
	 * 登陆类型
	 */
	public int loginType = 0;
	/**
	 * 类型
	 */
	public String type = "";
	/**
	 * 用户编号
	 */
	public String uid = "";
	/**
	 * 认证信息
	 */
	public String token = "";
	/**
	 * 行情服务器地址
	 */
	public String quotation = "";
	public String key = "";

	/**
	 * A JSONException is printed and skipped, so the text still returns with whatever keys were
	 * put before the failure.
	 */
	public String toJson() {
		try {
			json.put("type", type);
			json.put("uid", uid);
			json.put("token", token);
			json.put("quotation", quotation);
			json.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
