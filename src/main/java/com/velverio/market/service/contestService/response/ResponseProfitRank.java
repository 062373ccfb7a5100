/*
 * Carries a page of ranking rows through data, the DataBean list and ListBean items with rank,
 * uid, unm, pfr and total_amount. Only rank is numeric, and the class does not sort by it, so rows
 * keep the order set.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A page of a match's profit ranking.
 */
public class ResponseProfitRank extends BaseResponseBean {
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
             * Primitive int, so an unset rank reads as 0 rather than null.
             */
            private int rank;
            /**
             * uid and unm are stored as given, with no check that uid is unique across rows.
             */
            private String uid;
            private String unm;
            /**
             * pfr and total_amount are Strings, so ranking by them needs parsing; compared as
             * text, 9.5 sorts after 10.2.
             */
            private String pfr;
            private String total_amount;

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

            public String getPfr() {
                return pfr;
            }

            public void setPfr(String pfr) {
                this.pfr = pfr;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }
        }
    }
}
