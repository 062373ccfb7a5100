/*
 * Carries a DataBean with a title, a time and a list of ListBean report rows, each holding rid,
 * uid, unm, rank, profit and content. All are Strings, including rank and profit, so any ordering
 * or arithmetic needs parsing by the caller. The class keeps the rows in the order set and does no
 * paging itself.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The contests' reports (news of the matches), newest first; rid is the paging cursor.
 */
public class ResponseMatchReport extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String time;
        /**
         * ArrayList rather than List, so setList accepts only an ArrayList or a subclass; it is
         * stored by reference.
         */
        private ArrayList<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Kept as a String, so a value taken from the last row for the next request is passed
             * on as text, not compared numerically here.
             */
            private String rid;
            private String uid;
            private String unm;
            /**
             * Rank is a String here, while the ranking responses hold it as an int, so sorting by
             * it as text puts 10 before 2.
             */
            private String rank;
            private String profit;
            private String content;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUnm() {
                return unm;
            }

            public void setUnm(String unm) {
                this.unm = unm;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
