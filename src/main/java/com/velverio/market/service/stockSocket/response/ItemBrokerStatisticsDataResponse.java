/*
 * Shape of the broker-statistics answer, filled from JSON by field name because the private fields
 * have no setters: stext wraps result and data, and data holds the code, the total and the rows.
 */
package com.velverio.market.service.stockSocket.response;

import java.util.List;

/**
 * RDS ItemBrokerStatisticsData: the brokers ranked by traded volume: {broker, name, buy, sell, vol} rows and their total.
 */
public class ItemBrokerStatisticsDataResponse extends BaseRDSResponse {
    private StextBean stext;

    public StextBean getStext() {
        return stext;
    }

    public static class StextBean {
        private int result;
        private DataBean data;

        public int getResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String code;
        private int total;
        private List<ListBean> list;

        public String getCode() {
            return code;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Stays null when the JSON has no list, so check it before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        public String broker;
        public String name;
        /**
         * buy, sell and vol are doubles, so a volume of 1200 reads as 1200.0.
         */
        public double buy;
        public double sell;
        public double vol;
    }
}
