package com.velverio.market.service.payService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The answer to checking a payment.
 */
public class ResponsVerifyPay extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public int OrderState;
    }
}
