/*
 * Wraps the notice list of the server reply. Each DataBean holds one notice's id, title, content
 * and time as strings, and VersionBService treats the first element's id as the marker of what the
 * user has seen.
 */
package com.evdevan.versionb.bean;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * Reply of /News/Notice/brokerNotifications: the broker's notices, newest first.
 */
public class ResponseBrokerNotication extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String title;
        public String content;
        public String time;
    }
}
