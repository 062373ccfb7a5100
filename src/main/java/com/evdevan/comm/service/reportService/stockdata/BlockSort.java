package com.evdevan.comm.service.reportService.stockdata;

import java.util.ArrayList;

public class BlockSort {
    public int subsec;
    public String m_group = "";
    public String m_code = "";
    public String m_name = "";
    public ArrayList<CommonRankRowUnit> m_rows = new ArrayList<>();
    public String mMarketCode = "";
    public int m_asc;
    public String m_more = "";
    public String m_singleListNumber = "";
}
