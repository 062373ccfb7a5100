/*
 * Adds no fields and sends only what RequestSmart carries.
 */
package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestUserServicePkgs extends RequestSmart {
}
