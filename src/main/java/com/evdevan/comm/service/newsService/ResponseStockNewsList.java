/*
 * Stock news reply: NewsInList items in an ArrayList, empty rather than null initially.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseStockNewsList extends Response {
    public ArrayList<NewsInList> m_news = new ArrayList<>();
}
