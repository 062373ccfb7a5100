package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * The gift package of a code.
 */
public class RequestGiftsList extends RequestSmart {
    public String packagecode = "";

    public void setPackagecode(String packagecode) {
        this.packagecode = packagecode;
    }
}
