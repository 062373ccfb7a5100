package com.evdevan.comm.service.reportService.request;

public class RequestTradingSignal {
}
