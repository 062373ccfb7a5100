package com.evdevan.comm.service.reportService.request;

import com.evdevan.comm.service.base.RequestSmart;

import java.io.Serializable;

/**
 * A ranking request: the group or market, the sort (m_asc 1 ascending), paging and the kind
 * of list (52-week type, block type, sort field).
 */
public class RequestBlockSortInfo extends RequestSmart implements Serializable {
    public String m_group = "";
    public String m_code = "";
    public String m_market = "";
    public int m_subsec;
    public String m_para = "";
    public int m_asc;
    public int m_start;
    public int m_blockType;
    public int type52;
    public int period;
}
