package com.evdevan.comm.service.configService.bean;

public class BrokerageInfo {
}
