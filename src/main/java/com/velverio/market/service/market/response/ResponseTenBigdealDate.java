package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * /jybapp/price/ActiveStock: the ten most traded Connect stocks of a day (type 0..3) with the
 * bought, sold and net amounts (texts), and the day's totals.
 */
public class ResponseTenBigdealDate extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public String date;
        public TodayBean today;
        public ArrayList<ListBean> list;

        public static class TodayBean {
            public String TBuyIn;
            public String TSellOut;
            public String TBuySell;
        }

        public static class ListBean {
            public String Code;
            public String Name;
            public String BuyIn;
            public String SellOut;
            public String BuySell;
        }
    }
}
