/*
 * Parses the service's JSON answer once, in the constructor, into three final fields.
 */
package com.branerio.sdk.facesign.model;

import org.json.JSONObject;

/** The cloud-sign service's answer: {"code":0,"message":"","content":"..."}; code 0 is success. */
public class ResponseContent {
    private final int code;
    private final String message;
    private final String content;

    public ResponseContent(JSONObject json) {
        // A missing or non-numeric code becomes -1, so isSuccess is false.
        code = json.optInt("code", -1);
        // Missing keys give "" rather than null.
        message = json.optString("message");
        content = json.optString("content");
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
