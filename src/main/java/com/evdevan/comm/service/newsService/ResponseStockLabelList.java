/*
 * Reply of getStockLabelList: an ArrayList of StockLabelList entries, empty by default.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseStockLabelList extends Response {
    public ArrayList<StockLabelList> m_stocks = new ArrayList<>();
}
