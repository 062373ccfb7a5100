package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The new-stock subscription pages: its ad and its list.
 */
public class ResponseSubscriptionStock extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public String ad_url;
        public String url;
    }
}
