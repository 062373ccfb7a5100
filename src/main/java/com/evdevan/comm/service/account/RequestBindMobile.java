package com.evdevan.comm.service.account;

import com.evdevan.comm.service.base.RequestSmart;

/**
 * A phone number binding step: send the code, or bind with the code (and a new password).
 */
public class RequestBindMobile extends RequestSmart {
    public String m_method = "";
    public String m_oldMobile = "";
    public String m_newMobile = "";
    public String m_verify_code = "";
    public String m_new_pwd = "";
    public String captchecode = "";
}
