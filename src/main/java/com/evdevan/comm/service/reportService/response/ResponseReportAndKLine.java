package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import java.util.ArrayList;

public class ResponseReportAndKLine {
    public ArrayList<Object> m_units = new ArrayList<>();
    public ItemReport m_report;
    public String m_itemBaseInfo = "";
    public String m_marketStates = "";
    public String todayBean = "";
}
