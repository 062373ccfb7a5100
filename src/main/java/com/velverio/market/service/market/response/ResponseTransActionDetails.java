package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;
import com.google.gson.JsonElement;

/**
 * The reply with the transaction details of a stock; data as sent.
 */
public class ResponseTransActionDetails extends BaseResponseBean {
    public JsonElement data;
}
