package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.ColDescript;
import com.evdevan.comm.service.base.CommonRow;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A ranking: its rows, the total number of rows, and the column descriptions.
 */
public class ResponseBlockSortInfo {
    public Vector<ColDescript> m_colsDrscript = new Vector<>();
    public String m_total = "";
    public ArrayList<CommonRow> m_rows = new ArrayList<>();
}
