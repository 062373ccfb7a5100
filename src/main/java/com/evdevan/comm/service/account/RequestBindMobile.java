package com.evdevan.comm.service.account;

public class RequestBindMobile {
    public String m_method = "";
    public String m_oldMobile = "";
    public String m_newMobile = "";
    public String m_verify_code = "";
    public String m_new_pwd = "";
    public String captchecode = "";
}
