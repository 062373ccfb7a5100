/*
 * Asks for a stock's shareholder list by stock code m_code.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestStockGd extends RequestSmart {
    public String m_code = "";
}
