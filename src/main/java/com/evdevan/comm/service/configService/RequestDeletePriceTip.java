package com.evdevan.comm.service.configService;

public class RequestDeletePriceTip {
}
