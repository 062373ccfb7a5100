/*
 * Notice list reply holding NoticeInList entries, starting as an empty ArrayList.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseStockNoticeList extends Response {
    public ArrayList<NoticeInList> m_notices = new ArrayList<>();
}
