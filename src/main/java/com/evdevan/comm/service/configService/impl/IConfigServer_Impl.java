package com.evdevan.comm.service.configService.impl;

public class IConfigServer_Impl {
}
