package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the comments of a news item; data as sent.
 */
public class ResponseNewsDiscussBean extends BaseResponseBean {
    public JsonElement data;
}
