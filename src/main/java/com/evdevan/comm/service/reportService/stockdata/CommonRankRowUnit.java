package com.evdevan.comm.service.reportService.stockdata;

import com.evdevan.comm.service.base.CommonRow;

/**
 * A row of a ranking: the stock, its price, change, previous close, volume and turnover, and the
 * date of its 52-week high or low.
 */
public class CommonRankRowUnit extends CommonRow {
    public int m_index;
    public String m_code = "";
    public String m_name = "";
    public String m_type = "";
    public float m_xj;
    public float m_zd;
    public float m_zdf;
    public float m_prvClose;
    public float m_cje;
    public float m_cjl;
    public String m_52data = "";

    public CommonRankRowUnit() {
    }

    public CommonRankRowUnit(int index, String code, String name, String type, float zdf) {
        this.m_index = index;
        this.m_code = code;
        this.m_name = name;
        this.m_type = type;
        this.m_zdf = zdf;
    }
}
