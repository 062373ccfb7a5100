package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The deletion of a reply.
 */
public class RequestDeleteWriteBack extends RequestSmart {
    public String mid = "";
}
