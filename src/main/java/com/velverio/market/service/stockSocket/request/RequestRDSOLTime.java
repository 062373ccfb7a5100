/*
 * Builds the OLTime query for a stock. The two-argument constructor sends only the code, with no
 * language or volume unit. The three-argument one uses the override below, which adds the volume
 * unit and, when a period is given, the period and a fixed count of 400.
 */
package com.velverio.market.service.stockSocket.request;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.service.reportService.ReportBase;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSOLTime extends BaseRDSRequestBean {
    String period;
    public RequestRDSOLTime(String stockCode, String verify) {
        super(stockCode, verify);
        setStextNoLang(RDSPkgTypeMethods.RDS_Method_OLTime);
    }

    public RequestRDSOLTime(String stockCode, String period, String verify) {
        super(stockCode, verify);
        this.period = period;
        setStextNoLangWithVolUnit(RDSPkgTypeMethods.RDS_Method_OLTime);
    }

    @Override
    public void setStextNoLangWithVolUnit(String method) {
        if (ReportBase.isSHKeChuangStockCode(this.stockCode)){
            this.vunit = 1;
        }
        // A null or empty period gives only code and vunit, with no count.
        if (TextUtils.isEmpty(this.period)){
            stext = "RDS.do?pkgtype=" + method + "&code=" +this.stockCode+ "&vunit=" + this.vunit;
        }else {
            stext = "RDS.do?pkgtype=" + method + "&code=" +this.stockCode + "&period=" + this.period + "&vunit=" + this.vunit +"&count=400";
            LogUtils.d("RequestRDSOLTime:"+stext);
        }
    }
}
