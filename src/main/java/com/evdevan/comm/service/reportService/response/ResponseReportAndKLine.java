package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;

import java.util.Vector;

/**
 * A stock's quote with its K-line: the bars, the quote, the stock, the market states and
 * today's bar as the quote server sends it.
 */
public class ResponseReportAndKLine {
    public Vector<KLine_Unit> m_units = new Vector<>();
    public ItemReport m_report;
    public ItemBaseInfo m_itemBaseInfo;
    public MarketStates m_marketStates;
    public String todayBean = "";
}
