package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;

/**
 * The text (HTML) of a news item.
 */
public class ResponseNewsContent extends Response {
    public String m_content = "";
}
