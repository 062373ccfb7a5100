package com.evdevan.comm.service.reportService.stockdata;

public class HotBlockRow {
    public String m_name = "";
    public float m_zdf;
    public String m_ld_name = "";
    public String m_code = "";
}
