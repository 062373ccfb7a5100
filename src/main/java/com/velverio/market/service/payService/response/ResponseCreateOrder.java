package com.velverio.market.service.payService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * A created order: its number and amount.
 */
public class ResponseCreateOrder extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public String OrderSn;
        public String Amount;
    }
}
