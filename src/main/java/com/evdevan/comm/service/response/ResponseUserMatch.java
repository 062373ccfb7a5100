/*
 * Maps a reply that describes one contest: its number, name, times, cooperator, stock-pool display
 * and the user's registration, nested in DataBean with MatchtimeBean and UsermatchstatusBean. The
 * strings default to empty, but data, matchtime and usermatchstatus start as null, so callers need
 * null checks at each step down the chain.
 */
package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The contest the user takes part in.
 */
public class ResponseUserMatch extends BaseResponseBean {
    /**
     * This field is private and starts uninitialised, so getData returns null when nothing fills
     * it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String matchno = "";
        public String name = "";
        public String simp = "";
        /**
         * Unlike the string fields, this starts as null, so getMatchtime may return null.
         */
        public MatchtimeBean matchtime;
        public String cooperator = "";
        public boolean showpool;
        public String stockpooldesc = "";
        public String sharepicurl = "";
        /**
         * Also null by default, so check it before calling isRegiststatus.
         */
        public UsermatchstatusBean usermatchstatus;

        public String getMatchno() {
            return matchno;
        }

        public String getName() {
            return name;
        }

        public String getSimp() {
            return simp;
        }

        public MatchtimeBean getMatchtime() {
            return matchtime;
        }

        public String getCooperator() {
            return cooperator;
        }

        public boolean isShowpool() {
            return showpool;
        }

        public String getStockpooldesc() {
            return stockpooldesc;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public UsermatchstatusBean getUsermatchstatus() {
            return usermatchstatus;
        }

        public static class MatchtimeBean {
            /**
             * start and end stay raw strings; nothing here parses them or checks that start comes
             * before end.
             */
            public String start = "";
            public String end = "";

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }
        }

        public static class UsermatchstatusBean {
            /**
             * Stays false until set, so a missing value reads as false.
             */
            public boolean registstatus;

            public boolean isRegiststatus() {
                return registstatus;
            }
        }
    }
}
