package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;

import java.util.ArrayList;

/**
 * The quotes of the requested item codes.
 */
public class ResponseStocksInfo extends Response {
    public ArrayList<StockInList> m_stocks = new ArrayList<>();
}
