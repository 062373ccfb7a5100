/*
 * Builds the RankBA query for a market and period, with sort field, direction, start row, row
 * count and language.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSRankBA extends BaseRDSRequestBean {
    public int sortid;// 排序字段ID
    public int asc;//排序
    public int start;// 开始行
    public int count;// 行数
    public String period;// 周期
    public String market; //市场
    public int code;
    public int cn;

    public RequestRDSRankBA(String market, String stockCode, String period, String verify, int sortid, int asc, int start, int count) {
        // The stock code reaches the JSON through the base fields but is not part of the query
        // built below.
        super(stockCode, verify);
        this.sortid = sortid;
        this.asc = asc;
        this.start = start;
        this.count = count;
        this.period = period;
        this.market = market;
        setStext(RDSPkgTypeMethods.RDS_Method_RankBA);
    }

    @Override
    public void setStext(String method) {
        // Sets lang first because the query ends with it.
        setLang();
        stext = "RDS.do?pkgtype=" + method + "&market=" + this.market + "&period=" + this.period + "&sortid=" + this.sortid +
                "&asc=" + this.asc + "&start=" + this.start + "&count=" + this.count + "&lang=" + lang;
    }
}
