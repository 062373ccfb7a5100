package com.evdevan.comm.service.account;

public class RequestReply {
    public String m_num = "";
    public String m_mid = "";
}
