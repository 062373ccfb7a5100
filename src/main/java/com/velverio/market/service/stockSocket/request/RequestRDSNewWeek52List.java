/*
 * Builds the NewWeek52List query for a market, type and start row, and always asks for 20 rows.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSNewWeek52List extends BaseRDSRequestBean {
    String market;//市场
    int type;
    int start;//开始行

    public RequestRDSNewWeek52List(String market, int type, int start, String verify) {
        // Uses an empty stock code; the package-private fields still reach the JSON, because Gson
        // serializes non-public fields too.
        super("", verify);
        this.market = market;
        this.type = type;
        this.start = start;
        setStext(RDSPkgTypeMethods.RDS_METHOD_NewWeek52List);
    }

    @Override
    public void setStext(String method) {
        setLang();
        stext = "RDS.do?pkgtype=" + method + "&market=" + market +
                "&type=" + type + "&start=" +    start + "&count=20&lang="+lang;
    }
}
