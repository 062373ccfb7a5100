package com.evdevan.comm.service.reportService.stockdata;

import com.evdevan.comm.service.base.CommonRow;

/**
 * A hot sector: its code, name, change ratio and leading stock.
 */
public class HotBlockRow extends CommonRow {
    public String m_code = "";
    public String m_name = "";
    public float m_zdf;
    public String m_ld_name = "";
}
