/*
 * Builds the price-statistics query for one code, with language, and adds a period parameter only
 * when one is given.
 */
package com.velverio.market.service.stockSocket.request;

import android.text.TextUtils;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSItemPriceStatisticsData extends BaseRDSRequestBean {
    public String code;
    public String period;

    public RequestRDSItemPriceStatisticsData(String code, String verify) {
        super(code, verify);
        // Keeps its own copy of the code; as a public field it also goes into the JSON next to
        // stockCode.
        this.code = code;
        setStext(RDSPkgTypeMethods.RDS_METHOD_ITEMPRICESTATISTICSDATA);
    }

    public RequestRDSItemPriceStatisticsData(String code, String period, String verify) {
        super(code, verify);
        this.code = code;
        this.period = period;
        setStext(RDSPkgTypeMethods.RDS_METHOD_ITEMPRICESTATISTICSDATA);
    }

    @Override
    public void setStext(String method) {
        setLang();
        // The two-argument constructor leaves period null, so it takes this branch and sends no
        // period; an empty period does the same.
        if (TextUtils.isEmpty(this.period)){
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.code + "&lang=" + lang;
        }else {
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.code + "&period=" + this.period + "&lang=" + lang;
        }
    }
}
