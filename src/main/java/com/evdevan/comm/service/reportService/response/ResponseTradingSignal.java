package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.TradeingSignal;

import java.util.ArrayList;

/**
 * The trading signals of a stock.
 */
public class ResponseTradingSignal {
    public ArrayList<TradeingSignal> m_datas = new ArrayList<>();
}
