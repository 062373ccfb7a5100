package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import java.util.ArrayList;

public class ResponseBlockSortInfo {
    public ArrayList<Object> m_colsDrscript = new ArrayList<>();
    public String m_total = "";
    public ArrayList<CommonRankRowUnit> m_rows = new ArrayList<>();
}
