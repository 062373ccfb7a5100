/*
 * Channel news reply: an ArrayList of NewsInList, a total count, m_cid and lastId, which lacks the
 * m_ prefix.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseChannelNews extends Response {
    public ArrayList<NewsInList> m_news = new ArrayList<>();
    public int m_totalNum;
    public String m_cid = "";
    public String lastId = "";
}
