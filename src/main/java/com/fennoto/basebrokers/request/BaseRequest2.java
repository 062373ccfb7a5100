/*
 * Holds common request fields with defaults, plus one shared JSONObject that the subclasses'
 * toJson methods fill. Repeated calls put into the same object, replacing any keys already there.
 */
package com.fennoto.basebrokers.request;

import org.json.JSONObject;

public class BaseRequest2 {

    public JSONObject json = new JSONObject();
    /**
     * token
     */
    public String sessionToken = "";
    /**
     * 语言
     */
    public String language = "chs";
    /**
     * clientId
     */
    public String clientId = "";
    /**
     * 版本号
     */
    public String version = "1.0";
    /**
     * app id
     */
    public String appId = "YOUR_APP_ID";
    /**
     * app版本
     */
    public String appVersion = "3.1.1";
}
