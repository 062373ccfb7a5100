/*
 * Holds the lessons of a school section, each with an id, a title, an image and a link, all kept
 * as Strings. The data object and its list are null until set, so a caller checks both before
 * showing anything.
 */
package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The school (lessons) section of the home page.
 */
public class ResponseHKSchool extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Declared as ArrayList rather than List, so setList accepts only an ArrayList and getList
         * hands back that same concrete type.
         */
        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        /**
         * One lesson entry; img and url are kept as plain text and are not checked as addresses
         * here.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String img;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
