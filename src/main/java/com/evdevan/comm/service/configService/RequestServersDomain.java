package com.evdevan.comm.service.configService;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The query of the server addresses (the config server).
 */
public class RequestServersDomain extends RequestSmart {
}
