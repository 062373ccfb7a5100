/*
 * Builds the TopN query from a numeric code, direction, sub-section, top, block, base, start row
 * and count, plus language. The two constructors differ only in subsec, which comes between asc
 * and top in the longer one.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSTopN extends BaseRDSRequestBean {
    public int code;
    public int asc ;
    public int top;
    public int subsec;
    public String block;//板块
    public String base;
    public int start;//开始行
    public int cn;

    public RequestRDSTopN(String stockCode, String verify, int code, int asc, int top, String block, String base, int start, int cn) {
        super(stockCode, verify);
        this.code = code;
        this.asc = asc;
        this.top = top;
        this.block = block;
        this.base = base;
        this.start = start;
        this.cn = cn;
        // subsec stays 0 here, and the query still sends subsec=0.
        setStext(RDSPkgTypeMethods.RDS_Method_TopN);
    }

    public RequestRDSTopN(String stockCode, String verify, int code, int asc, int subsec,int top, String block, String base, int start, int cn) {
        super(stockCode, verify);
        this.code = code;
        this.subsec = subsec;
        this.asc = asc;
        this.top = top;
        this.block = block;
        this.base = base;
        this.start = start;
        this.cn = cn;
        setStext(RDSPkgTypeMethods.RDS_Method_TopN);
    }

    @Override
    public void setStext(String method) {
        setLang();
        // Example: code 1, asc 0, subsec 0, top 10, block B, base X, start 0 and cn 20 give
        // ...&code=1&subsec=0&asc=0&top=10&block=B&base=X&start=0&cn=20&lang=...
        stext = "RDS.do?pkgtype=" + method + "&code=" + this.code +
                "&subsec=" + this.subsec +
                "&asc=" + this.asc + "&top=" + this.top + "&block=" + this.block + "&base=" + this.base +
                "&start=" + this.start  + "&cn=" + this.cn + "&lang="+lang;
    }
}
