/*
 * Each field starts as an empty string rather than null.
 */
package com.evdevan.comm.service.account;

public class ActiveInfo {
    public String m_pt = "";
    public String m_cd = "";
    public String m_pd = "";
    public String m_pp = "";
    public String m_ed = "";
    public String m_url = "";
}
