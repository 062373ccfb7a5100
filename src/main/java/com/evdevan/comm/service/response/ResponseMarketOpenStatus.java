package com.evdevan.comm.service.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The state of each market (A Shenzhen, B Shanghai, C stock connect, E Hong Kong, EQ its
 * equity board, N US, X global indices), as "prefix_State" texts, and the server time.
 */
public class ResponseMarketOpenStatus extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String time = "";
        public MktStaBean mkt_sta;

        public static class MktStaBean {
            public String A = "";
            public String B = "";
            public String C = "";
            public String E = "";
            public String EQ = "";
            public String N = "";
            public String X = "";
        }
    }
}
