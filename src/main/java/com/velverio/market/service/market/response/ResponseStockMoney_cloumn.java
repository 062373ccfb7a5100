/*
 * Mirrors the reply body: getData gives the DataBean, whose two lists keep the levels in the order
 * they were sent and are null when they are missing.
 */
package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * /jybapp/price/StockMFByLevel: a stock's inflow (MFIN) and outflow (MFOUT) by order size
 * (level name, amount).
 */
public class ResponseStockMoney_cloumn extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MFINBean> MFIN;
        private List<MFOUTBean> MFOUT;

        public List<MFINBean> getMFIN() {
            return MFIN;
        }

        public List<MFOUTBean> getMFOUT() {
            return MFOUT;
        }

        /**
         * MFINBean and MFOUTBean have the same public fields but are distinct types, so code
         * shared by both must work on their fields, not on one type.
         */
        public static class MFINBean {
            public String level;
            public double value;
        }

        public static class MFOUTBean {
            public String level;
            public double value;
        }
    }
}
