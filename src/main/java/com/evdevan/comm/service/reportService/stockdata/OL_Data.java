package com.evdevan.comm.service.reportService.stockdata;

import java.util.ArrayList;
import java.util.Vector;

public class OL_Data {
    public Vector m_tses = new Vector();
    public ArrayList<Object> m_units = new ArrayList<>();
    public int m_grey;
}
