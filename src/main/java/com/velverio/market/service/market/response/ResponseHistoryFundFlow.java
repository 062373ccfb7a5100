package com.velverio.market.service.market.response;

import com.evdevan.comm.http.BaseResponseBean;

import java.util.List;

/**
 * /jybapp/price/gethistoryfundsflow: the money flow of the last days, list rows [date, flow],
 * with the same fields as ResponseFundsFlow.
 */
public class ResponseHistoryFundFlow extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ResponseFundsFlow.DataBean {
    }
}
