package com.evdevan.comm.service.reportService.stockdata;

public class HGTRankRowUnit {
    public String name = "";
}
