/*
 * Carries a list of code and name pairs as the data of a BaseResponseBean, storing and returning
 * values with no checks.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * Stocks suggested for a subject.
 */
public class ReponseSuggestStockList extends BaseResponseBean {
    /**
     * Stays null until setData runs; the given list is kept by reference, not copied.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String code;
        private String name;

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
    }
}
