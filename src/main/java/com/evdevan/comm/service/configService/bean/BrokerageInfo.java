/*
 * Plain holder of six string fields, each starting as an empty string, not null.
 */
package com.evdevan.comm.service.configService.bean;

public class BrokerageInfo {
    public String m_cn = "";
    public String m_bp = "";
    public String m_bd = "";
    public String m_cc = "";
    public String m_ul = "";
    public String m_tag = "";
}
