/*
 * Gathers a stock's quote data into one Response. m_report, m_ol and snap start as empty objects
 * and snapIndexs as an empty list, so readers can use them without null checks. m_itemBaseInfo,
 * m_marketStates and the four private info objects start null and need a check before use. casInfo
 * and posInfo are reached through getters and setters; ipevInfo and vcmInfo only through getters.
 */
package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.CASInfo;
import com.evdevan.comm.service.reportService.stockdata.IPEVInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.POSInfo;
import com.evdevan.comm.service.reportService.stockdata.VCMInfo;
import com.evdevan.comm.service.response.Response;

import java.util.ArrayList;

/**
 * A stock's quote with its intraday line: the quote, the line, the market states, the A/H
 * counterpart (snap) and the index snapshots, and the auction and volatility-control data.
 */
public class ResponseReportAndOL extends Response {
    /**
     * Null until filled, unlike snap, which starts as an empty ItemBaseInfo.
     */
    public ItemBaseInfo m_itemBaseInfo;
    public ItemReport m_report = new ItemReport();
    public OL_Data m_ol = new OL_Data();
    /**
     * No default here, so a reply without market states leaves this null.
     */
    public MarketStates m_marketStates;
    public ItemBaseInfo snap = new ItemBaseInfo();
    public boolean isAhStock;
    public ArrayList<SnapIndex> snapIndexs = new ArrayList<>();
    private CASInfo casInfo;
    private POSInfo posInfo;
    private IPEVInfo ipevInfo;
    private VCMInfo vcmInfo;

    public CASInfo getCasInfo() {
        return casInfo;
    }

    public void setCasInfo(CASInfo casInfo) {
        this.casInfo = casInfo;
    }

    public POSInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(POSInfo posInfo) {
        this.posInfo = posInfo;
    }

    public IPEVInfo getIpevInfo() {
        return ipevInfo;
    }

    public VCMInfo getVcmInfo() {
        return vcmInfo;
    }
}
