package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * A page of the replies to the user.
 */
public class RequestReply extends RequestSmart {
    public int m_num;
    public String m_mid = "";
}
