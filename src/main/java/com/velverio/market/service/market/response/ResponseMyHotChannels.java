package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the user's hot news channels; data as sent.
 */
public class ResponseMyHotChannels extends BaseResponseBean {
    public JsonElement data;
}
