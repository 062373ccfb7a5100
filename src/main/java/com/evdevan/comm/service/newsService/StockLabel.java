/*
 * A serializable label holding m_name and m_serialno, empty strings by default.
 */
package com.evdevan.comm.service.newsService;

import java.io.Serializable;

public class StockLabel implements Serializable {
    public String m_name = "";
    public String m_serialno = "";
}
