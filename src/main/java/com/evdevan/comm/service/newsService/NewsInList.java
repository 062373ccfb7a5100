/*
 * Serializable news list entry with string fields defaulting to empty; isReaded, the only
 * non-string field, starts false.
 */
package com.evdevan.comm.service.newsService;

import java.io.Serializable;

public class NewsInList implements Serializable {
    public String m_nid = "";
    public String m_title = "";
    public String m_time = "";
    public String m_img = "";
    public String m_from = "";
    public String m_FromType = "";
    public String m_url = "";
    public boolean isReaded;
}
