/*
 * Holds the brokers that traded a stock, each with its code in broker and its name, plus buy, sell
 * and vol as doubles, with a total beside the list. The data object and its list are null when
 * absent, and missing doubles read 0.
 */
package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * {F10}/jybapp/F10Service/GetBrokerItemData: the brokers trading a stock today with their
 * bought, sold and total volume.
 */
public class ResponseBrokerItemData extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String broker;
            public String name;
            public double buy;
            public double sell;
            /**
             * vol is its own field from the reply and is not computed here from buy and sell.
             */
            public double vol;
        }
    }
}
