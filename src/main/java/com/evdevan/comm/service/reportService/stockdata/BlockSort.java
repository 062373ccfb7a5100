package com.evdevan.comm.service.reportService.stockdata;

import com.evdevan.comm.service.base.CommonRow;

import java.util.ArrayList;

/**
 * A ranking block of a market page: how it is asked for (group, code, market, sort), its title,
 * the "more" page it leads to, and its rows.
 */
public class BlockSort {
    public String m_group = "";
    public int subsec;
    public int m_asc;
    public String m_code = "";
    public String mMarketCode = "";
    public String m_name = "";
    public String m_more = "";
    public int m_singleListNumber;
    public ArrayList<CommonRow> m_rows = new ArrayList<>();

    public BlockSort() {
    }

    /** more: the kind of list its "more" opens ("rank"; "" none). */
    public BlockSort(String more, int asc, String code, String name) {
        this.m_more = more;
        this.m_asc = asc;
        this.m_code = code;
        this.m_name = name;
    }

    /** group: the group the block's code is of (StockRankActivity's "hgt", "niuxiong", "ha", ...). */
    public BlockSort(String more, int asc, String code, String name, String group) {
        this(more, asc, code, name);
        this.m_group = group;
    }

    /** subsec: the part of the group (the US exchange of group "N"). */
    public BlockSort(String more, int subsec, int asc, String code, String group, String name) {
        this(more, asc, code, name, group);
        this.subsec = subsec;
    }
}
