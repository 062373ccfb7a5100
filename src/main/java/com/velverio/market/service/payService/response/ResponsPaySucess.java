package com.velverio.market.service.payService.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The state of a paid order (OrderState 200: paid).
 */
public class ResponsPaySucess extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public int OrderState;
        public String OutSN;
    }
}
