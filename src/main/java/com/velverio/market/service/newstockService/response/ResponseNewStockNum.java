/*
 * Holds the counts of new stocks open for subscription and in the grey market, with two lists of
 * stock strings beside them. The counts are ints that default to 0 and the lists stay null until
 * set. Nothing ties applycount to the size of applystocks, or graycount to listingstocks, so they
 * can differ.
 */
package com.velverio.market.service.newstockService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * How many new stocks are open for subscription and in the grey market.
 */
public class ResponseNewStockNum extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int applycount;
        private int graycount;
        /**
         * Elements are plain strings, unlike the home page's entries that carry code and name.
         */
        private java.util.List<String> applystocks;
        private java.util.List<String> listingstocks;

        public int getApplycount() {
            return applycount;
        }

        public void setApplycount(int applycount) {
            this.applycount = applycount;
        }

        public int getGraycount() {
            return graycount;
        }

        public void setGraycount(int graycount) {
            this.graycount = graycount;
        }

        public java.util.List<String> getApplystocks() {
            return applystocks;
        }

        public void setApplystocks(java.util.List<String> applystocks) {
            this.applystocks = applystocks;
        }

        public java.util.List<String> getListingstocks() {
            return listingstocks;
        }

        public void setListingstocks(java.util.List<String> listingstocks) {
            this.listingstocks = listingstocks;
        }
    }
}
