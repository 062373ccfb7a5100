/*
 * Writes the three third-party fields under the keys _3rd_type, _3rd_uid and _3rd_token. loginType
 * is not written.
 */
package com.fennoto.basebrokers.request;

import org.json.JSONException;

/**
 * 第三方登录请求报文
 */
public class ThirdPartyRequest extends BaseRequest2 {
	/**
	 * 登陆类型
	 */
	public int loginType = 0;
	/**
	 * 第三方类型
	 */
	public String thirdPartyType = "";
	/**
	 * 第三方编号
	 */
	public String thirdPartyUid = "";
	/**
	 * 第三方token
	 */
	public String thirdPartyToken = "";

	/**
	 * Builds on the shared json field, so any keys added earlier by another call stay in the
	 * output.
	 */
	public String toJson() {
		try {
			json.put("_3rd_type", thirdPartyType);// 第三方类型
			json.put("_3rd_uid", thirdPartyUid);
			json.put("_3rd_token", thirdPartyToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
