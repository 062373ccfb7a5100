/*
 * One row of ResponseReply's m_mypoints list; every field is text and starts empty, not null.
 */
package com.evdevan.comm.service.account;

public class MyPoint {
    public String m_time = "";
    public String m_mid = "";
    public String m_uid = "";
    public String m_code = "";
    public String m_sub_name = "";
    public String m_sub_type = "";
    public String m_unm = "";
    public String m_dstr = "";
    public String m_dtype = "";
}
