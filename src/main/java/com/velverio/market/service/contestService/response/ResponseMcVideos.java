/*
 * Carries a page of video rows through data, the DataBean list and ListBean items with nid, title
 * and time; accessors only store and return fields.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A page of a match's videos and comments.
 */
public class ResponseMcVideos extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * A long id, so it holds values past the int range that the notice response's int nid
             * cannot; unset it reads as 0.
             */
            private long nid;
            private String title;
            /**
             * Time is a String with no parsing or format check.
             */
            private String time;

            public long getNid() {
                return nid;
            }

            public void setNid(long nid) {
                this.nid = nid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
