package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The quote and intraday line of a stock.
 */
public class RequestReportAndOL extends RequestSmart {
    public String m_itemcode = "";
}
