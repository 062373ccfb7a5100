/*
 * Latest-news request paged with m_num, not m_pageNumber; m_retchn starts at 0.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;

public class RequestLastestNews extends RequestSmart {
    public int m_page = 1;
    public int m_num = 20;
    public int m_sumlen = 100;
    public int m_retchn;
}
