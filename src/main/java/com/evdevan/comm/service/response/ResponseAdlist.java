/*
 * Maps a reply whose data is a list of ad entries, each read through getters. Only terminal has a
 * setter, so callers can overwrite it after parsing.
 */
package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * The advertisements of a page: image, link, title, type and the device they are meant for.
 */
public class ResponseAdlist extends BaseResponseBean {
    /**
     * Nothing here gives it a value, so getData can return null; check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The entry fields are private and have no defaults, so each getter returns null when a
         * value is absent.
         */
        private String resourceurl;
        private String url;
        private String title;
        private String resourcetype;
        private String browserWay;
        private String terminal;

        public String getResourceurl() {
            return resourceurl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public String getBrowserWay() {
            return browserWay;
        }

        public String getTerminal() {
            return terminal;
        }

        /**
         * This is the only setter, so terminal is the one field a caller can replace on an entry
         * that has already been read.
         */
        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }
    }
}
