/*
 * Label news reply holding NewsInList items in a synchronized Vector, plus a total count.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.Vector;

public class ResponseLabelNews extends Response {
    public Vector<NewsInList> m_news = new Vector<>();
    public int m_totalNum;
}
