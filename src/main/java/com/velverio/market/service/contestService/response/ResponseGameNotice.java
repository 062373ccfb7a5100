/*
 * Carries one page of notice rows through data, the DataBean list and its ListBean items, each
 * holding an nid, a title and a time; nothing here filters or orders them.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A page of a match's notices or school news.
 */
public class ResponseGameNotice extends BaseResponseBean {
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
             * An int here, unlike the long nid in the news and video responses, so ids past the
             * int range do not fit this field.
             */
            private int nid;
            private String title;
            /**
             * Time is kept as a plain String with no parsing, so its format is whatever was set.
             */
            private String time;

            public int getNid() {
                return nid;
            }

            public void setNid(int nid) {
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
