/*
 * Adds a user id to the base request; toJson puts uid into the shared JSONObject and returns its
 * text.
 */
package com.fennoto.basebrokers.request;

import org.json.JSONException;

/**
 * 请求用户报文
 */
public class UserRequest extends BaseRequest2 {
    /**
     * 用户id
     */
    public String uid = "";

    /**
     * Subclasses call this first, then add their own keys to the same object.
     */
    public String toJson() {
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
