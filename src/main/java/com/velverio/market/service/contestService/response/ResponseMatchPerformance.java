/*
 * Carries a summary block and a daily series: data holds a DataBean with String rates and
 * balances, int rank and weekrank, a referto label and a list of ListBean points. Each point pairs
 * a date with float pfr and zdf values, so the series is read one day at a time. The class derives
 * nothing, so the summary pfr is not computed from the points and nothing here keeps them in step.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A player's performance in a match: rates, rank and the daily curve against the reference index.
 */
public class ResponseMatchPerformance extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Summary pfr is a String here while each point's pfr is a float, so comparing them means
         * parsing this one first.
         */
        private String pfr;
        private String maxlr;
        /**
         * Primitive ints, so unset rank and weekrank read as 0, which cannot be told apart from a
         * set 0.
         */
        private int rank;
        /**
         * The amounts are Strings, so any sum or difference of them needs parsing.
         */
        private String total_amount;
        private String available_balance;
        private String referto;
        private String weekpfr;
        private int weekrank;
        private List<ListBean> list;

        public String getPfr() {
            return pfr;
        }

        public void setPfr(String pfr) {
            this.pfr = pfr;
        }

        public String getMaxlr() {
            return maxlr;
        }

        public void setMaxlr(String maxlr) {
            this.maxlr = maxlr;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getAvailable_balance() {
            return available_balance;
        }

        public void setAvailable_balance(String available_balance) {
            this.available_balance = available_balance;
        }

        public String getReferto() {
            return referto;
        }

        public void setReferto(String referto) {
            this.referto = referto;
        }

        public String getWeekpfr() {
            return weekpfr;
        }

        public void setWeekpfr(String weekpfr) {
            this.weekpfr = weekpfr;
        }

        public int getWeekrank() {
            return weekrank;
        }

        public void setWeekrank(int weekrank) {
            this.weekrank = weekrank;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String date;
            /**
             * A float holds about seven significant digits, so values with more precision are
             * rounded when set.
             */
            private float pfr;
            private float zdf;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getPfr() {
                return pfr;
            }

            public void setPfr(float pfr) {
                this.pfr = pfr;
            }

            public float getZdf() {
                return zdf;
            }

            public void setZdf(float zdf) {
                this.zdf = zdf;
            }
        }
    }
}
