package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * /jybapp/F10Service/FinanceDetail: a financial statement as a table, the first row the report
 * dates and each further row an item's name followed by its values.
 */
public class ResponseFinaceDetail extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ArrayList<String>> list;

        public List<ArrayList<String>> getList() {
            return list;
        }
    }
}
