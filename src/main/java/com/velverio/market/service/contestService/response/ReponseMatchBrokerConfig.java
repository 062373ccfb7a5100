/*
 * Response for a match's broker settings: one data object holding a firm name and a url, with
 * plain getters and setters and nothing computed.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * A match's broker settings for a market.
 */
public class ReponseMatchBrokerConfig extends BaseResponseBean {
    /**
     * A single object, not a list; its getter returns it as it was set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both values are kept as strings, with no checks on format or presence.
     */
    public static class DataBean {
        private String firm;
        private String url;

        public String getFirm() {
            return firm;
        }

        public void setFirm(String firm) {
            this.firm = firm;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
