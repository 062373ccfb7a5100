package com.evdevan.versionb.bean;

/**
 * One customer-service entry of the string array brokerPhoneNumberArray: phone (or address), name, what a
 * tap does (1 dial, 2 open the page, 3 copy) and an optional display text.
 */
public class BrokerPhoneNumberBean {

    private String m_CustomerPhone;
    private String m_CustomerName;
    public String m_CustomerEvent;
    public String m_CustomerShow;

    public String getM_CustomerPhone() {
        return m_CustomerPhone;
    }

    public void setM_CustomerPhone(String m_CustomerPhone) {
        this.m_CustomerPhone = m_CustomerPhone;
    }

    public String getM_CustomerName() {
        return m_CustomerName;
    }

    public void setM_CustomerName(String m_CustomerName) {
        this.m_CustomerName = m_CustomerName;
    }
}
