/*
 * Holds the running contests as a list of DataBean items, each with matchno, simp and name
 * Strings, under the data field of a BaseResponseBean.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The contests running now.
 */
public class ResponseCurrentMatchList extends BaseResponseBean {
    /**
     * Typed as ArrayList rather than List, so setData accepts only an ArrayList or a subclass; the
     * reference is stored as given and returned as is.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String matchno;
        private String simp;
        private String name;

        public String getMatchno() {
            return matchno;
        }

        public void setMatchno(String matchno) {
            this.matchno = matchno;
        }

        public String getSimp() {
            return simp;
        }

        public void setSimp(String simp) {
            this.simp = simp;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
