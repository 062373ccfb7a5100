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

    public BlockSort(String group, int asc, String code, String name) {
        this.m_group = group;
        this.m_asc = asc;
        this.m_code = code;
        this.m_name = name;
    }

    public BlockSort(String group, int asc, String code, String name, String more) {
        this(group, asc, code, name);
        this.m_more = more;
    }

    public BlockSort(String group, int subsec, int asc, String code, String marketCode, String name) {
        this(group, asc, code, name);
        this.subsec = subsec;
        this.mMarketCode = marketCode;
    }
}
