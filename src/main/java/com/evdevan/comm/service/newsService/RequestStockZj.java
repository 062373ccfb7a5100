/*
 * Request keyed by a single stock code, m_code, for queryStockZj.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestStockZj extends RequestSmart {
    public String m_code = "";
}
