/*
 * Mirrors the reply body: getData leads to ZjlxBean, whose getters return the four percentages as
 * floats and the four amounts as the texts that were sent. The amounts must therefore be parsed
 * before they can be added or compared.
 */
package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * /jybapp/F10Service/StockMoney: the money flow of a stock today, amounts as texts: main and
 * retail inflow (zllr, shlr) and outflow (zllc, shlc) in percent, and the amounts with units.
 */
public class ResponseStockMoney extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ZjlxBean zjlx;

        public ZjlxBean getZjlx() {
            return zjlx;
        }

        public static class ZjlxBean {
            /**
             * Each percentage reads 0 when the reply lacks it, because 0 is the Java default of an
             * unset float field.
             */
            private float zllr;
            private float shlr;
            private float zllc;
            private float shlc;
            /**
             * These texts are null when the reply lacks them, unlike the floats above, which fall
             * back to 0.
             */
            private String zlin;
            private String zlout;
            private String shin;
            private String shout;

            public float getZllr() {
                return zllr;
            }

            public float getShlr() {
                return shlr;
            }

            public float getZllc() {
                return zllc;
            }

            public float getShlc() {
                return shlc;
            }

            public String getZlin() {
                return zlin;
            }

            public String getZlout() {
                return zlout;
            }

            public String getShin() {
                return shin;
            }

            public String getShout() {
                return shout;
            }
        }
    }
}
