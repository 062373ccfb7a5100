/*
 * Lists the merchant's pay channels in data, each entry an Id with its Name, on top of
 * BaseResponseBean's fields.
 */
package com.velverio.market.service.payService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * The pay channels the merchant offers.
 */
public class ResponseMerchants extends BaseResponseBean {
    public java.util.List<DataBean> data;

    public static class DataBean {
        public int Id;
        public String Name;
    }
}
