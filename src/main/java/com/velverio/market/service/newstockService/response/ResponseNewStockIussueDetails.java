/*
 * Holds one new stock's issue details: the response keeps a DataBean with name, lot, pricing and
 * listing date as strings, plus two small beans for the price range and the subscription dates.
 * Nothing here parses or checks the values, so date and price handling falls to the caller, and
 * any unset field stays null.
 */
package com.velverio.market.service.newstockService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * A new stock's issue: name, lot, price range or pricing, subscription and listing dates.
 */
public class ResponseNewStockIussueDetails extends BaseResponseBean {
    /**
     * Null until setData is called, so read getData through a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * Kept as a string; parse it before using it as a number of shares.
         */
        private String shares;
        private String ipopricing;
        private String listeddate;
        /**
         * Stored beside ipopricing; the bean keeps both and does not choose between them.
         */
        private IpopriceBean ipoprice;
        private IpodateBean ipodate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShares() {
            return shares;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public String getIpopricing() {
            return ipopricing;
        }

        public void setIpopricing(String ipopricing) {
            this.ipopricing = ipopricing;
        }

        public String getListeddate() {
            return listeddate;
        }

        public void setListeddate(String listeddate) {
            this.listeddate = listeddate;
        }

        public IpopriceBean getIpoprice() {
            return ipoprice;
        }

        public void setIpoprice(IpopriceBean ipoprice) {
            this.ipoprice = ipoprice;
        }

        public IpodateBean getIpodate() {
            return ipodate;
        }

        public void setIpodate(IpodateBean ipodate) {
            this.ipodate = ipodate;
        }

        /**
         * Same shape as the home page's range bean but a separate class, so a change to one does
         * not reach the other.
         */
        public static class IpopriceBean {
            private String floor;
            private String ceiling;

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getCeiling() {
                return ceiling;
            }

            public void setCeiling(String ceiling) {
                this.ceiling = ceiling;
            }
        }

        /**
         * The subscription window as start and end strings; no check keeps the end after the
         * start.
         */
        public static class IpodateBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
