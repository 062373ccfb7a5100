package com.evdevan.comm.service.reportService;

public class ReportBase {
}
