/*
 * Describes a page of ranking rows reached through data, then the DataBean list, then each
 * ListBean. Each row pairs a numeric id and rank with String fields for uid, unm, award and pfr.
 * The class does no sorting, paging or arithmetic, so rows keep whatever order the list was given
 * in.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A page of a match's award ranking.
 */
public class ResponseAwardRankList extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Primitive int, so an unset id or rank reads as 0 rather than null, and a caller
             * cannot tell that apart from a real 0.
             */
            private int id;
            private int rank;
            private String uid;
            private String unm;
            /**
             * Held as a String, so any sum or comparison of awards needs parsing by the caller.
             */
            private String award;
            private String pfr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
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

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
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
