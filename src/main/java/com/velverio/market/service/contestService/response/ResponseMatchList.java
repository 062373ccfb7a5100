/*
 * Carries a page of matches through data, the DataBean list and ListBean items, each with matchno,
 * name, simp, start, end, status and num. The class does not compare start and end, derive status
 * from dates or count num; each value is stored and returned exactly as set.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A page of the matches (all or the user's).
 */
public class ResponseMatchList extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until setList is called; an empty page shows as an empty list only if one was set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String matchno;
            private String name;
            private String simp;
            /**
             * Start and end are Strings with no parsing, so ordering or comparing dates needs the
             * caller to parse them in whatever format was set.
             */
            private String start;
            private String end;
            /**
             * Primitive ints, so an unset status or num reads as 0; no range of status values is
             * enforced.
             */
            private int status;
            private int num;

            public String getMatchno() {
                return matchno;
            }

            public void setMatchno(String matchno) {
                this.matchno = matchno;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSimp() {
                return simp;
            }

            public void setSimp(String simp) {
                this.simp = simp;
            }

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
