/*
 * Channel request paged from page 1, 20 per page, with an initially empty m_filter_channels.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.RequestSmart;
import com.google.gson.Gson;

public class RequestHotChannels extends RequestSmart {
    public String m_filter_channels = "";
    public int m_page = 1;
    public int m_pageNumber = 20;

    /** The JSON body of the request. */
    public String toParams() {
        // The int fields are written as JSON numbers.
        return new Gson().toJson(this);
    }
}
