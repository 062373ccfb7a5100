package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The daily, weekly or monthly bars (ktype 1, 2, 3) of a stock up to date, count of them.
 */
public class RequestRDSKlineTime extends BaseRDSRequestBean {
    public String ktype;
    public String count;
    public String fq;
    public String right;
    public String date;
    public String size;

    public RequestRDSKlineTime(String stockCode, String verify, String ktype, String count, String fq, String right, String date, String size) {
        super(stockCode, verify);
        this.ktype = ktype;
        this.count = count;
        this.fq = fq;
        this.right = right;
        this.date = date;
        this.size = size;
        setStextNoLangWithVolUnit(RDSPkgTypeMethods.RDS_Method_StockInfoKline);
        stext += "&ktype=" + ktype + "&count=" + count + "&fq=" + fq + "&right=" + right + "&date=" + date + "&size=" + size;
    }
}
