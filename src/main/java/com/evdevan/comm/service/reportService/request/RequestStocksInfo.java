package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

import java.util.ArrayList;

/**
 * The quotes of the listed item codes; m_matchno names the contest when quotes are for one.
 */
public class RequestStocksInfo extends RequestSmart {
    public ArrayList<String> m_items = new ArrayList<>();
    public String m_matchno = "";
}
