/*
 * Holds a parsed RDS block-rank answer. Gson fills the private fields from the JSON, and readers
 * walk stext, then data, then list, each of which is null when the answer lacks it. The HK page
 * reads code, name, xj, zd and zdf of each row, turns the texts into numbers itself, and keeps at
 * most three HK codes.
 */
package com.velverio.market.module.markets.bean;

import com.velverio.market.service.stockSocket.response.BaseRDSResponse;

import java.util.List;

/**
 * RDS "MarketBlockRank": the members of a block (an ETF block of the US or HK market) with their
 * quotes as texts: last price, change, change %, volume, turnover rate (hs), volume ratio (lb),
 * P/E (sy), market value (sz), order imbalance (wb) and amplitude (zf).
 */
public class ResponseMarketBlockRankInfo extends BaseRDSResponse {
    /**
     * Stays null when the JSON has no stext object, so callers check it before calling getData.
     */
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    public static class StextBean {
        private int result;
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * Wraps the member list; list stays null when the answer carries none, which the HK page
         * treats as nothing to show.
         */
        public static class DataBean {
            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One block member; every value is kept as the received text, so a value missing from
             * the JSON reads as null rather than zero.
             */
            public static class ListBean {
                private String code;
                private String name;
                private String type;
                private String xj;
                private String zd;
                private String zdf;
                private String zl;
                private String hs;
                private String lb;
                private String sy;
                private String sz;
                private String wb;
                private String zf;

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

                public String getZl() {
                    return zl;
                }

                public String getHs() {
                    return hs;
                }

                public String getLb() {
                    return lb;
                }

                public String getSy() {
                    return sy;
                }

                public String getSz() {
                    return sz;
                }

                public String getWb() {
                    return wb;
                }

                public String getZf() {
                    return zf;
                }
            }
        }
    }
}
