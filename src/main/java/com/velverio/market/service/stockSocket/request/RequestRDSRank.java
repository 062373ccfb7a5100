/*
 * Builds the Rank query from a numeric code, sort direction, top, group, security, field, start
 * row, count and sub-section, plus language. One constructor takes a stock code and leaves subsec
 * at 0; the other takes subsec and uses an empty stock code.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSRank extends BaseRDSRequestBean{
    /**
     * A numeric code kept apart from stockCode; only this one goes into the query, while stockCode
     * reaches only the JSON.
     */
    public int code;
    public int asc ;
    public int top;
    public String group;
    public String security;
    public String field;
    public int subsec;
    public int start;//开始行
    public int cn;

    public RequestRDSRank(String stockCode, String verify, int code, int asc, int top, String group, String security, String field, int start, int cn) {
        super(stockCode, verify);
        this.code = code;
        this.asc = asc;
        this.top = top;
        this.group = group;
        this.security = security;
        this.field = field;
        this.start = start;
        this.cn = cn;
        setStext(RDSPkgTypeMethods.RDS_Method_Rank);
    }

    public RequestRDSRank(int subsec, String verify, int code, int asc, int top, String group, String security, String field, int start, int cn) {
        super("", verify);
        this.code = code;
        this.asc = asc;
        this.top = top;
        this.group = group;
        this.security = security;
        this.field = field;
        this.start = start;
        this.cn = cn;
        this.subsec = subsec;
        setStext(RDSPkgTypeMethods.RDS_Method_Rank);
    }

    @Override
    public void setStext(String method) {
        setLang();
        // Every parameter is always appended, so the first constructor sends subsec=0, and null
        // strings appear as null.
        stext = "RDS.do?pkgtype=" + method + "&code=" + this.code +
                "&asc=" + this.asc + "&top=" + this.top + "&group=" + this.group + "&security=" + this.security +
                "&field=" + this.field + "&start=" + this.start  + "&cn=" + this.cn + "&lang=" + lang + "&subsec=" + subsec;
    }
}
