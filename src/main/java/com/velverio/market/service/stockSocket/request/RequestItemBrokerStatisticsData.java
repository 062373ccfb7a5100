/*
 * Builds a broker-statistics request: setStext writes the method and stock into stext, then status
 * and count are appended as query parameters.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The brokers' holdings and trades of a stock, count of them.
 */
public class RequestItemBrokerStatisticsData extends BaseRDSRequestBean {
    public String status;
    public String count;

    public RequestItemBrokerStatisticsData(String stockCode, String status, String count) {
        super(stockCode, com.evdevan.comm.utils.system.AppHelper.getUUID());
        this.status = status;
        this.count = count;
        setStext(RDSPkgTypeMethods.RDS_METHOD_ITEMBROKERSTATISTICSDATA, stockCode);
        // String concatenation turns a null status or count into the text "null".
        stext += "&status=" + status + "&count=" + count;
    }
}
