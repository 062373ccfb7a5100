package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the bull/bear data of an underlying; data as sent.
 */
public class ResponseBearBullData extends BaseResponseBean {
    public JsonElement data;
}
