package com.evdevan.comm.service.reportService.request;

public class RequestBlockSortInfo {
    public String m_group = "";
    public String m_code = "";
    public String m_asc = "";
    public String period = "";
    public int type52;
    public String m_subsec = "";
    public String m_market = "";
    public String m_start = "";
    public String m_blockType = "";
    public String m_para = "";
}
