/*
 * A RequestSmart that adds only id, which starts as an empty string.
 */
package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestPushBack extends RequestSmart {
    public String id = "";
}
