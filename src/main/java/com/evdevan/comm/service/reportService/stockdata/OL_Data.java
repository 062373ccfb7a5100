package com.evdevan.comm.service.reportService.stockdata;

import java.util.ArrayList;
import java.util.Vector;

/**
 * An intraday line: today's minute points, the points of the last days, the trading sessions
 * (TradeSession), and whether the stock is in grey-market trading (m_grey 1).
 */
public class OL_Data {
    public Vector m_tses = new Vector();
    public Vector<OL_Unit> m_units = new Vector<>();
    public ArrayList<Vector<OL_Unit>> m_allUnitsArr = new ArrayList<>();
    public int m_grey;
}
