package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * /jybapp/F10Service/HistoryMoneyFlows: a stock's net money flow per minute (17003) or day
 * (17004), rows [time or date, net flow].
 */
public class ResponseHistoryMoney extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<List<Double>> list;

        public List<List<Double>> getList() {
            return list;
        }
    }
}
