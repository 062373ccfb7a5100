/*
 * Mirrors stext.data.{total, list} with one class per level; having only getters, it is filled
 * field by field. stext, data and list stay null when their keys are absent, so each level needs a
 * null check. Each row keeps code, name, price and date as strings, empty by default.
 */
package com.evdevan.comm.service.reportService.response;

import java.util.List;

/**
 * The 52-week high or low list as the quote server sends it: stext.data.list of rows, and the total.
 */
public class ResponseWeek52List {
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    public static class StextBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Stays 0 when the key is absent.
             */
            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                public String code = "";
                public String name = "";
                public String price = "";
                public String date = "";

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getDate() {
                    return date;
                }
            }
        }
    }
}
