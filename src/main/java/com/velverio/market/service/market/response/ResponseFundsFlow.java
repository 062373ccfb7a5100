/*
 * Mirrors the reply body: getData hands out the DataBean, whose getters return each field as
 * stored, with no conversion or copy. ResponseHistoryFundFlow extends this DataBean, so a field
 * added or renamed here changes that reply too.
 */
package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * /jybapp/price/getfundsflow: a stock's or a Connect market's money flow today: list rows
 * [minute index, flow], ts the trading sessions [start, end], the day's quota (jye total,
 * rest) and the unit suffix fix.
 */
public class ResponseFundsFlow extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String date;
        private String fix;
        /**
         * Primitive fields that are left unset read 0, so a missing flow, trade or total cannot be
         * told apart from a real 0.
         */
        private double flow;
        private int trade;
        private double total_flow;
        private double total_jye;
        private JyeBean jye;
        /**
         * Both row lists hold boxed numbers and are null when unset; an index in a row of list
         * arrives as a Double, so a caller needs intValue() to use it as a position.
         */
        private List<List<Double>> list;
        private List<List<Integer>> ts;

        public String getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public String getFix() {
            return fix;
        }

        public double getFlow() {
            return flow;
        }

        public int getTrade() {
            return trade;
        }

        public double getTotal_flow() {
            return total_flow;
        }

        public double getTotal_jye() {
            return total_jye;
        }

        public JyeBean getJye() {
            return jye;
        }

        public List<List<Double>> getList() {
            return list;
        }

        public List<List<Integer>> getTs() {
            return ts;
        }

        public static class JyeBean {
            private double total;
            private double rest;

            public double getTotal() {
                return total;
            }

            public double getRest() {
                return rest;
            }
        }
    }
}
