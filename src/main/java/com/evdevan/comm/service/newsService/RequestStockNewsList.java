/*
 * Paged stock-news request by m_itemcode and m_type: page 1 of 20, m_sumlen 100.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestStockNewsList extends RequestSmart {
    public String m_itemcode = "";
    public String m_type = "";
    public int m_page = 1;
    public int m_pageNumber = 20;
    public int m_sumlen = 100;
}
