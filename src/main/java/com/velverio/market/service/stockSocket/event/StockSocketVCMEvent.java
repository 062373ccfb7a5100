/*
 * Carries either a CASInfo or a POSInfo payload together with its protocol type and stock code;
 * each constructor fills one payload and leaves the other null, so a receiver has to check which
 * one is set.
 */
package com.velverio.market.service.stockSocket.event;

import com.evdevan.comm.service.reportService.stockdata.CASInfo;
import com.evdevan.comm.service.reportService.stockdata.POSInfo;

public class StockSocketVCMEvent {
    public CASInfo casInfo;
    public POSInfo posInfo;
    public int protocolType;
    public String stockCode;

    public StockSocketVCMEvent(CASInfo casInfo, int protocolType, String stockCode) {
        this.casInfo = casInfo;
        this.protocolType = protocolType;
        this.stockCode = stockCode;
    }

    public StockSocketVCMEvent(POSInfo posInfo, int protocolType, String stockCode) {
        this.posInfo = posInfo;
        this.protocolType = protocolType;
        this.stockCode = stockCode;
    }
}
