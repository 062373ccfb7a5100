package com.evdevan.comm.service.reportService.stockdata;

/**
 * A row of the stock connect ranking, with the name of the list it belongs to; a row of the AH
 * list (ha) also carries the quote of its A share.
 */
public class HGTRankRowUnit extends CommonRankRowUnit {
    public String name = "";
    public String m_ahCode = "";
    public float m_ahXj;
    public float m_ahZdf;
}
