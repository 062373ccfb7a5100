/*
 * Carries suggested news items through data, then the DataBean news list, then each NewsBean with
 * its nid, title, from, time, img and views fields. All members are plain getters and setters, so
 * the class adds no ordering, deduplication or formatting of the items.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The news suggested for the user.
 */
public class ResponseHomeNews extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Named news rather than list, unlike the paged responses, and typed as ArrayList, so
         * setNews takes only an ArrayList or a subclass.
         */
        private ArrayList<NewsBean> news;

        public ArrayList<NewsBean> getNews() {
            return news;
        }

        public void setNews(ArrayList<NewsBean> news) {
            this.news = news;
        }

        public static class NewsBean {
            /**
             * A long id; the primitive fields nid and views read as 0 when unset.
             */
            private long nid;
            private String title;
            private String from;
            private String time;
            /**
             * A String with no check that it holds a usable image reference; it may be null.
             */
            private String img;
            private int views;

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

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }
    }
}
