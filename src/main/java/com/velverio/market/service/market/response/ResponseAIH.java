package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * /jybapp/MutualMarket/PushMessage: the notices of the A+H and Connect markets: the market
 * states (mkt_sta), the time and the codes that have a notice.
 */
public class ResponseAIH extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String time;
        public String mkt_sta;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String code;
            private String msg;

            public String getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
