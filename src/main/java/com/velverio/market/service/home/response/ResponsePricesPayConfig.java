package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * The free/buy offer of each quote market ("hk", "us").
 */
public class ResponsePricesPayConfig extends BaseResponseBean {
    public List<Item> data;

    public static class Item {
        public String market;
        public String title;
        public int type;
        public String image;
        public String url;
        public String resourcetype;
    }
}
