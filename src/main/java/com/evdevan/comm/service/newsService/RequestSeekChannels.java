/*
 * Channel search request: key m_key, m_size 20 and m_rettag 0 by default.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestSeekChannels extends RequestSmart {
    public String m_key = "";
    public int m_rettag;
    public int m_size = 20;
}
