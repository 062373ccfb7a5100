package com.evdevan.comm.service.reportService.request;

public class RequestReportAndKLine {
    public String m_itemcode = "";
    public String m_type = "";
    public String m_count = "";
    public String m_fq = "";
    public String min = "";
    public String m_start = "";
    public String endMin = "";
}
