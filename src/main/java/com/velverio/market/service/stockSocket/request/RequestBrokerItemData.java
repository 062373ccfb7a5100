package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The broker queue (bid or ask side by status) of a stock, count of them.
 */
public class RequestBrokerItemData extends BaseRDSRequestBean {
    public String status;
    public String count;

    public RequestBrokerItemData(String stockCode, String status, String count) {
        super(stockCode, com.evdevan.comm.utils.system.AppHelper.getUUID());
        this.status = status;
        this.count = count;
        setStext(RDSPkgTypeMethods.RDS_METHOD_BROKERITEMDATA, stockCode);
        stext += "&status=" + status + "&count=" + count;
    }
}
