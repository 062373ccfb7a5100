/*
 * Extends UserRequest's JSON with a type key after uid.
 */
package com.fennoto.basebrokers.request;

import org.json.JSONException;

/**
 * 类型请求
 */
public class TypeRequest extends UserRequest {
	public String type;
	
	@Override
	public String toJson() {
		// The super call puts uid first. Because type starts as null, org.json's put removes the
		// "type" key instead of writing it.
		super.toJson();
		try {
			json.put("type", type);//添加到json

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
