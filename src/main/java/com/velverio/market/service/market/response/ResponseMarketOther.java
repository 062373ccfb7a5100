/*
 * Mirrors the page reply: getData gives the sections in order, each with its entries. A ListBean
 * read from a section carries the fields the server sent; setCode, setAsc, setStart and setTop
 * then fill in the request fields, so the same object can go out as a rank request body.
 */
package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * /jybapp/price/mkt_other/index: the sections of the "other markets" page (id type, name) and
 * their entries; an entry is also the body of /jybapp/price/mkt_other/rank (its list of codes
 * with the sort, start and page size set).
 */
public class ResponseMarketOther extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SectionsBean> sections;

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class SectionsBean {
            private String type;
            private String name;
            private List<ListBean> list;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Serializable, and its seven fields are all String or int, so the whole entry
             * serializes with it.
             */
            public static class ListBean implements Serializable {
                private String name;
                private String type;
                /**
                 * list is a single String, not a List, unlike the list fields of the two enclosing
                 * beans.
                 */
                private String list;
                /**
                 * code, asc, start and top have only setters here. The ints stay 0 and code stays
                 * null until they are set, so each must be set before the entry is sent.
                 */
                private String code;
                private int asc;
                private int start;
                private int top;

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public String getList() {
                    return list;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setAsc(int asc) {
                    this.asc = asc;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public void setTop(int top) {
                    this.top = top;
                }
            }
        }
    }
}
