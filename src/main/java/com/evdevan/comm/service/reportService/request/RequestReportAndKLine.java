package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The K-line of a stock: its type, count, price adjustment, minutes and start.
 */
public class RequestReportAndKLine extends RequestSmart {
    public String m_itemcode = "";
    public String m_type = "";
    public int m_count;
    public int m_fq;
    public int min;
    public String m_start = "";
    public String endMin = "";
}
