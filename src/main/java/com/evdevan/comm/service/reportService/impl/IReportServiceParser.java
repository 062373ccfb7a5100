package com.evdevan.comm.service.reportService.impl;

public class IReportServiceParser {
}
