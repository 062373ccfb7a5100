/*
 * Bundles one ItemReport with its stock code and an int receiveType into a single event object.
 */
package com.evdevan.comm.service.reportService.stockdata.stockEvent;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;

public class StockInfoSocketReceiveEvent {
    public int receiveType;
    public ItemReport itemReport;
    public String stockCode = "";
}
