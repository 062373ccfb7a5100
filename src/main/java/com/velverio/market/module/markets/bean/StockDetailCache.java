package com.velverio.market.module.markets.bean;

import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;

import java.util.HashMap;

/**
 * What the stock page last loaded for one code (StockViewUtil keeps one per code): the quote,
 * the intraday answer, the kline answers by kline type, the market states, the trading status
 * and the US extended-hours snapshot.
 */
public class StockDetailCache {
    public ItemReport mReport;
    public ResponseReportAndOL mReportAndOL;
    public HashMap<String, ResponseReportAndKLine> mReportAndKLine = new HashMap<>();
    public MarketStates mStates;
    public int status;
    public USPanHouSnapshotItemBean snapshotItemBean = new USPanHouSnapshotItemBean();
}
