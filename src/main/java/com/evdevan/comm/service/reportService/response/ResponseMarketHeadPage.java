package com.evdevan.comm.service.reportService.response;

public class ResponseMarketHeadPage {
}
