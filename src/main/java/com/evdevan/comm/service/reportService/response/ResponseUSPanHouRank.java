/*
 * Mirrors the nested reply shape stext.data.{total, list}, one nested class per level. With
 * private fields and only getters, it is filled field by field, and stext, data and list stay null
 * when their keys are absent, so callers must null-check getStext(), getData() and getList() in
 * turn. Row values stay strings (e.g. xj "12.34"), unlike IReportServiceParser's rank rows, which
 * parse the same keys into floats; any number parsing or formatting is left to the caller.
 */
package com.evdevan.comm.service.reportService.response;

import java.util.List;

/**
 * The US after-hours ranking as the quote server sends it: stext.data.list of rows, and the total.
 */
public class ResponseUSPanHouRank {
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
             * Stays 0 when absent, which looks the same as an empty ranking.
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
                public String xj = "";
                public String zd = "";
                public String zdf = "";
                public String zs = "";
                public String ze = "";
                public String zl = "";

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public String getXj() {
                    return xj;
                }

                public String getZd() {
                    return zd;
                }

                public String getZdf() {
                    return zdf;
                }

                public String getZs() {
                    return zs;
                }

                public String getZe() {
                    return ze;
                }

                public String getZl() {
                    return zl;
                }
            }
        }
    }
}
