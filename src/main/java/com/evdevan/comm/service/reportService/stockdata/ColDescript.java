package com.evdevan.comm.service.reportService.stockdata;

import java.io.Serializable;

/**
 * A column of a ranking: its field code, title, whether it is the sort column (m_sort 1) and
 * the sort direction (m_asc 1 ascending).
 */
public class ColDescript implements Serializable {
    public String m_code = "";
    public String m_name = "";
    public int m_sort;
    public int m_asc;
}
