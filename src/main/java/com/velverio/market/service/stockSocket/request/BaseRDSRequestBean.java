/*
 * Request bean that is serialized to JSON for RDS calls. Its main job is to build stext, the query
 * string sent to the server, from a method name, a stock code and optional language and
 * volume-unit values. Subclasses add their own fields and override the one-argument setStext to
 * build their own query, usually from their constructors.
 */
package com.velverio.market.service.stockSocket.request;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.language.LanguageUtil;

/**
 * rds发送bean 服务端处理结构
 */
public class BaseRDSRequestBean {
    protected String stockCode;
    protected String stext;//请求串
    /**
     * An Integer, so it stays null until setLang runs; Gson then leaves it out of the JSON.
     */
    protected Integer lang;//语言
    /**
     * Stays 0 unless a builder sees an SH KeChuang code and sets it to 1; nothing here sets it
     * back.
     */
    protected int vunit = 0;// 成交量单位
    private String verify;//验证code

    public BaseRDSRequestBean(String stockCode, String verify) {
        this.stockCode = stockCode;
        this.verify = verify;
    }

    /**
     * Uses the stockCode argument, not the field, for both the KeChuang check and the query; for
     * example, method M, code C and language type 1 give RDS.do?pkgtype=M&code=C&lang=0&vunit=0.
     */
    public void setStextWithVolUnit(String method, String stockCode) {
        setLang();
        if (ReportBase.isSHKeChuangStockCode(stockCode)){
            this.vunit = 1;
        }
        stext = "RDS.do?pkgtype=" + method + "&code=" + stockCode + "&lang=" + lang +"&vunit="+ this.vunit;
    }

    public void setStextNoLangWithVolUnit(String method) {
        if (ReportBase.isSHKeChuangStockCode(this.stockCode)){
            this.vunit = 1;
        }
        stext = "RDS.do?pkgtype=" + method + "&code=" + this.stockCode + "&vunit="+ this.vunit;
    }

    public void setStext(String method, String stockCode) {
        setLang();
        stext = "RDS.do?pkgtype=" + method + "&code=" + stockCode + "&lang=" + lang;
    }

    /**
     * Maps LanguageUtil type 2 to 1, type 1 to 0 and any other value to 2; this differs from the
     * mapping in BaseProtocol.
     */
    protected void setLang() {
        //处理语言
        int curLang = LanguageUtil.getInstance().getLanguageType();
        if (curLang == 2) {
            lang = 1;
        } else if (curLang == 1) {
            lang = 0;
        } else {
            lang = 2;
        }
    }

    public void setStextNoLang(String method) {
        stext = "RDS.do?pkgtype=" + method + "&code=" + stockCode;
    }

    public String getStext() {
        return stext;
    }

    /**
     * Subclasses that override this one-argument form treat the argument as a method name and
     * rebuild stext instead of storing it.
     */
    public void setStext(String stext) {
        this.stext = stext;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
