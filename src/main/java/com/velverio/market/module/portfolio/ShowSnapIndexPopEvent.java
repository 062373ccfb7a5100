package com.velverio.market.module.portfolio;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;

/**
 * Asks the watchlist to show the pop-up of a bottom index (stockCode) with its latest report
 * (itemReport); receiveType tells a tap (0) from a push update (1).
 */
public class ShowSnapIndexPopEvent {
    public String stockCode;
    public ItemReport itemReport;
    public int receiveType;

    public ShowSnapIndexPopEvent() {
    }

    public ShowSnapIndexPopEvent(String stockCode, ItemReport itemReport, int receiveType) {
        this.stockCode = stockCode;
        this.itemReport = itemReport;
        this.receiveType = receiveType;
    }
}
