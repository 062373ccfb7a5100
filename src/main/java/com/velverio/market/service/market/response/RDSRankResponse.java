/*
 * Holds an RDS rank reply whose result, msg, total and rows sit inside stext rather than in a
 * separate data object. The beans expose only getters and have no setters. A missing result or
 * total reads 0 because both are int fields, while stext, list and each row's text fields read
 * null.
 */
package com.velverio.market.service.market.response;

import com.velverio.market.service.stockSocket.response.BaseRDSResponse;

import java.util.List;

/**
 * RDS "Rank": a rank of a security list; unlike the other packages its rows and total stand in
 * stext itself.
 */
public class RDSRankResponse extends BaseRDSResponse {
    /**
     * Null when the reply carries no stext, so callers check it before calling getList or
     * getTotal.
     */
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    public static class StextBean {
        private int result;
        private String msg;
        private int total;
        private List<ListBean> list;

        public int getResult() {
            return result;
        }

        /**
         * Only the value sent with the reply; nothing here compares it with the size of list.
         */
        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String code;
            private String name;
            private String type;
            /**
             * xj and zd use the same key names that ResponseGetMarketIndex maps from its now and
             * zde fields, so rows from both sources can be shown by the same getters.
             */
            private String xj;
            private String zd;
            private String zdf;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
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
        }
    }
}
