package com.velverio.market.module.base.event;

import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;

/**
 * The intraday lines of the last five days (RDS ItemTimeSharing answers of the 5-day chart,
 * joined by RDSSocketParser) and the close before the first of them.
 */
public class NDayFSEvent {
    private final ResponseReportAndOL nDaysResponseReportAndOL;
    private final float close5FSPrice;

    public NDayFSEvent(ResponseReportAndOL nDaysResponseReportAndOL, float close5FSPrice) {
        this.nDaysResponseReportAndOL = nDaysResponseReportAndOL;
        this.close5FSPrice = close5FSPrice;
    }

    public ResponseReportAndOL getnDaysResponseReportAndOL() {
        return nDaysResponseReportAndOL;
    }

    public float getClose5FSPrice() {
        return close5FSPrice;
    }
}
