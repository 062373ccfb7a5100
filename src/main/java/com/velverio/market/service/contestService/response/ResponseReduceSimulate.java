package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The answer to using up one simulated try.
 */
public class ResponseReduceSimulate extends BaseResponseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
