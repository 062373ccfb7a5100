package com.evdevan.comm.service.reportService.response;

/**
 * A snapshot of an index: price, change, volume and turnover, as the quote server sends them.
 */
public class SnapIndex {
    public String code = "";
    public String abbrname = "";
    public String now = "";
    public String zdf = "";
    public String zde = "";
    public String closePrice = "";
    public double zl;
    public double ze;

    public SnapIndex() {
    }

    public SnapIndex(String code) {
        this.code = code;
    }
}
