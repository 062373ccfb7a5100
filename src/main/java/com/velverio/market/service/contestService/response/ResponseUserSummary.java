/*
 * Holds a player's match account as it comes from a reply. DataBean carries the account totals and
 * a list of ListBean positions, each a security with its volume, cost, price and pfr. Every value
 * is kept as a String, so callers parse numbers themselves and must expect null for any field that
 * was never set.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A player's account in a match: its value and its positions.
 */
public class ResponseUserSummary extends BaseResponseBean {
    /**
     * Null until set, so a caller checks it before reading the account.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Like available_balance below, this is text, and it must be parsed before any arithmetic.
         */
        private String total_amount;
        private String available_balance;
        /**
         * The account-level pfr is separate from the pfr of each position in ListBean; neither is
         * derived from the other here.
         */
        private String pfr;
        /**
         * Null until set, so a caller iterating the positions checks for null first.
         */
        private List<ListBean> list;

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

        public String getPfr() {
            return pfr;
        }

        public void setPfr(String pfr) {
            this.pfr = pfr;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One position: code and name identify the security, while vol, cost and price stay as
         * text.
         */
        public static class ListBean {
            private String code;
            private String name;
            private String vol;
            private String cost;
            private String price;
            private String pfr;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVol() {
                return vol;
            }

            public void setVol(String vol) {
                this.vol = vol;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPfr() {
                return pfr;
            }

            public void setPfr(String pfr) {
                this.pfr = pfr;
            }
        }
    }
}
