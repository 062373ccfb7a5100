package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

/**
 * The daily, weekly or monthly bars (ktype 1, 2, 3) of a stock up to date, count of them, with the
 * price adjustment fq that RDSRequestUtils.requestKlineByRDS passes first (the page's
 * MarketsUtils.getFuQuanSeleted: -1 none, 1 forward, 2 backward).
 */
public class RequestRDSKlineTime extends BaseRDSRequestBean {
    public String ktype;
    public String fq;
    public String right;
    public String start;
    public String date;
    public String count;

    public RequestRDSKlineTime(String stockCode, String verify, String ktype, String fq, String right, String start, String date, String count) {
        super(stockCode, verify);
        this.ktype = ktype;
        this.fq = fq;
        this.right = right;
        this.start = start;
        this.date = date;
        this.count = count;
        setStextNoLangWithVolUnit(RDSPkgTypeMethods.RDS_Method_StockInfoKline);
        stext += "&ktype=" + ktype + "&count=" + count + "&fq=" + fq + "&right=" + right + "&start=" + start + "&date=" + date;
    }
}
