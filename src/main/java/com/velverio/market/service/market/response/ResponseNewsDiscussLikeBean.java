package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the like of a news comment; data as sent.
 */
public class ResponseNewsDiscussLikeBean extends BaseResponseBean {
    public JsonElement data;
}
