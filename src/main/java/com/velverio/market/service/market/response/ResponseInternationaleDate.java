package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the international market dates; data as sent.
 */
public class ResponseInternationaleDate extends BaseResponseBean {
    public JsonElement data;
}
