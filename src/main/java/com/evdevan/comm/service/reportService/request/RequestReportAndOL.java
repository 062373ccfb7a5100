package com.evdevan.comm.service.reportService.request;

public class RequestReportAndOL {
    public String m_itemcode = "";
}
