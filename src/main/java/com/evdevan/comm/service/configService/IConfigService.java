package com.evdevan.comm.service.configService;

public class IConfigService {
}
