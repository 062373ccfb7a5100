package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The sponsors found for a search; the pages show its fields.
 */
public class ResponseSearchSponsor extends BaseResponseBean {
    private com.google.gson.JsonElement data;

    public com.google.gson.JsonElement getData() {
        return data;
    }

    public void setData(com.google.gson.JsonElement data) {
        this.data = data;
    }
}
