/*
 * Serializable group of StockLabel entries under one m_code; both fields start empty, not null.
 */
package com.evdevan.comm.service.newsService;

import java.io.Serializable;
import java.util.ArrayList;

public class StockLabelList implements Serializable {
    public String m_code = "";
    public ArrayList<StockLabel> m_labels = new ArrayList<>();
}
