package com.velverio.market.service.stockSocket.response;

import java.util.List;

/**
 * RDS "tk": a page of trade ticks, rows [time, price, vol, dir, type, broker, lastpos] as
 * strings, oldest first.
 */
public class ResponseTradeDetailInfo extends BaseRDSResponse {
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    public static class StextBean {
        private int result;
        private String msg;
        private DataBean data;

        public int getResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private List<List<String>> list;
        private int total;

        public List<List<String>> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
