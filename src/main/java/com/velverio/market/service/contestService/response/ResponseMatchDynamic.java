/*
 * Carries a list of trade entries plus day-level figures: data holds a DataBean with the ListBean
 * list and the turnover, unit and bs Strings, and each ListBean records one player's trade of one
 * stock. The class also exposes matchName and currentMatchID as public fields that no accessor
 * touches; they sit outside data. Nothing here links the per-trade rows to the turnover figure;
 * each value is stored exactly as given.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The trades of contest players (match dynamic), with the day's turnover.
 */
public class ResponseMatchDynamic extends BaseResponseBean {
    private DataBean data;
    /**
     * Public and without accessors, unlike every other field in this class, so it is read and set
     * by direct field access.
     */
    public String matchName;
    public String currentMatchID;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ArrayList<ListBean> list;
        /**
         * Turnover is a String kept apart from unit; neither is parsed or combined here.
         */
        private String turnover;
        private String unit;
        private String bs;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public static class ListBean {
            /**
             * Every trade field except oside is a String, including price and vol, so any
             * arithmetic on them needs parsing first.
             */
            private String mdid;
            /**
             * Each row carries its own matchno, and this class does not check it against
             * currentMatchID.
             */
            private String matchno;
            private String uid;
            private String unm;
            private String code;
            private String name;
            /**
             * The only numeric trade field; as a primitive int it reads as 0 when unset, and no
             * allowed values are checked here.
             */
            private int oside;
            private String price;
            private String vol;
            private String time;
            /**
             * Stored as given with no format check.
             */
            private String url;

            public String getMdid() {
                return mdid;
            }

            public void setMdid(String mdid) {
                this.mdid = mdid;
            }

            public String getMatchno() {
                return matchno;
            }

            public void setMatchno(String matchno) {
                this.matchno = matchno;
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

            public int getOside() {
                return oside;
            }

            public void setOside(int oside) {
                this.oside = oside;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getVol() {
                return vol;
            }

            public void setVol(String vol) {
                this.vol = vol;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
