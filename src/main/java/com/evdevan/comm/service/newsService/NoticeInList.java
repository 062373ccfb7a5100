/*
 * Serializable notice list entry: id, title, time and an attachment URL, empty by default.
 */
package com.evdevan.comm.service.newsService;

import java.io.Serializable;

public class NoticeInList implements Serializable {
    public String m_nid = "";
    public String m_title = "";
    public String m_time = "";
    public String m_atta_url = "";
}
