package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * A logout of the user.
 */
public class RequestLogout extends RequestSmart {
}
