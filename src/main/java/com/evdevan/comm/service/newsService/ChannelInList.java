/*
 * Serializable channel entry with id, name and a subscribed flag defaulting to false.
 */
package com.evdevan.comm.service.newsService;

import java.io.Serializable;

public class ChannelInList implements Serializable {
    public String m_cid = "";
    public String m_name = "";
    public boolean m_subscribed;
}
