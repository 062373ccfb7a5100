package com.velverio.market.service.payService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * A created payment: its number and what the pay channel needs (partner, nonce, timestamp, sign).
 */
public class ResponseOutSn extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public String OutSN;
        public String Partner;
        public String NonceStr;
        public String Timestamp;
        public String Sign;
        public String Package;
        public String PrepayId;
    }
}
