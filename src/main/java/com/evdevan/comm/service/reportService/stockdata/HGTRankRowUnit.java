package com.evdevan.comm.service.reportService.stockdata;

/**
 * A row of the stock connect ranking, with the name of the list it belongs to.
 */
public class HGTRankRowUnit extends CommonRankRowUnit {
    public String name = "";
}
