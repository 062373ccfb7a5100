package com.velverio.market.service.stockSocket.event;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;

/**
 * A pre- or after-market quote of a US stock (pushes 11075, answer 11070).
 */
public class StockSocketUSAfterEvent {
    public int receiveType;
    public String stockCode = "";
    public ItemReport itemReport;

    public StockSocketUSAfterEvent(int receiveType, String stockCode, ItemReport itemReport) {
        this.receiveType = receiveType;
        this.stockCode = stockCode;
        this.itemReport = itemReport;
    }
}
