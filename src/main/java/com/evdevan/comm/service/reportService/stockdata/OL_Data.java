package com.evdevan.comm.service.reportService.stockdata;

public class OL_Data {
}
