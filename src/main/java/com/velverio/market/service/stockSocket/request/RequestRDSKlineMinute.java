/*
 * Builds the minute K-line query from the code, minute interval, end markers and count, with an
 * optional period. The volume unit is set before setStext runs because the query includes it. No
 * language is ever set, so lang stays null and is left out of both the query and the JSON.
 */
package com.velverio.market.service.stockSocket.request;

import android.text.TextUtils;

import com.evdevan.comm.service.reportService.ReportBase;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSKlineMinute extends BaseRDSRequestBean {
    public String period;
    public int min;
    public String end;
    public String endmin;
    public String count;

    public RequestRDSKlineMinute(String code, String verify, int min, String end, String endmin, String count) {
        super(code, verify);
        this.min = min;
        this.end = end;
        this.endmin = endmin;
        this.count = count;
        // Must come before setStext below, which copies vunit into the query.
        if (ReportBase.isSHKeChuangStockCode(code)){
            this.vunit = 1;
        }
        setStext(RDSPkgTypeMethods.RDS_Method_StockMinuteKLine);
    }

    public RequestRDSKlineMinute(String code, String period, String verify, int min, String end, String endmin, String count) {
        super(code, verify);
        this.period = period;
        this.min = min;
        this.end = end;
        this.endmin = endmin;
        this.count = count;
        if (ReportBase.isSHKeChuangStockCode(code)){
            this.vunit = 1;
        }
        setStext(RDSPkgTypeMethods.RDS_Method_StockMinuteKLine);
    }

    @Override
    public void setStext(String method) {
        // String fields are joined as they are, so a null end, endmin or count shows up as the
        // text null; for example, min 1 and count 240 give ...&min=1&end=...&count=240&vunit=0.
        if (TextUtils.isEmpty(this.period)){
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.stockCode + "&min=" + this.min + "&end=" + this.end + "&endmin=" + this.endmin +
                    "&count=" + this.count + "&vunit=" + this.vunit;
        }else {
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.stockCode + "&period=" + this.period + "&min=" + this.min + "&end=" + this.end + "&endmin=" + this.endmin +
                    "&count=" + this.count + "&vunit=" + this.vunit;
        }
    }
}
