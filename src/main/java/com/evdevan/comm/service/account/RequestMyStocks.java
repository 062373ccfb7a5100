package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The user's watch list.
 */
public class RequestMyStocks extends RequestSmart {
}
