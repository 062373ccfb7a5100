/*
 * Builds the RDS_METHOD_TK query for a code from a position, a direction, a page size and an
 * optional period. Both constructors set cn by whether ReportBase reports being outside China, and
 * vunit from the SH KeChuang check, before setStext reads them. Language is always included.
 */
package com.velverio.market.service.stockSocket.request;

import android.text.TextUtils;

import com.evdevan.comm.service.reportService.ReportBase;
import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestRDSTradeDetailData extends BaseRDSRequestBean {
    public String code;
    public String period;
    /**
     * These defaults apply after the base constructor runs; the constructor arguments then
     * overwrite pos and dir, while size stays 30.
     */
    public int pos = -1;
    public int dir = -1;
    public int size = 30;
    public int cn = 1;

    public RequestRDSTradeDetailData(String code, int pos, int dir, String verify) {
        super(code, verify);
        this.code = code;
        this.pos = pos;
        this.dir = dir;
        if (ReportBase.isNotInChina()) {
            this.cn = 0;
        } else {
            this.cn = 1;
        }
        if (ReportBase.isSHKeChuangStockCode(code)){
            this.vunit = 1;
        }
        setStext(RDSPkgTypeMethods.RDS_METHOD_TK);
    }

    public RequestRDSTradeDetailData(String code, String period, int pos, int dir, String verify) {
        super(code, verify);
        this.code = code;
        this.pos = pos;
        this.dir = dir;
        this.period = period;
        if (ReportBase.isNotInChina()) {
            this.cn = 0;
        } else {
            this.cn = 1;
        }
        if (ReportBase.isSHKeChuangStockCode(code)){
            this.vunit = 1;
        }
        setStext(RDSPkgTypeMethods.RDS_METHOD_TK);
    }

    @Override
    public void setStext(String method) {
        setLang();
        if (TextUtils.isEmpty(this.period)){
            // The page size is sent under the name sizes; for example, pos -1 and dir -1 for a
            // non-KeChuang code inside China give
            // ...&pos=-1&dir=-1&sizes=30&cn=1&lang=...&vunit=0.
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.code + "&pos="
                    + this.pos + "&dir=" + this.dir + "&sizes=" + this.size + "&cn=" + this.cn + "&lang=" + lang + "&vunit="+ this.vunit;
        }else {
            stext = "RDS.do?pkgtype=" + method + "&code=" + this.code + "&period=" + this.period + "&pos="
                    + this.pos + "&dir=" + this.dir + "&sizes=" + this.size + "&cn=" + this.cn + "&lang=" + lang + "&vunit="+ this.vunit;
        }
    }
}
