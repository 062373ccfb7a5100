package com.evdevan.comm.service.reportService.response;

import java.util.ArrayList;

public class ResponseTradingSignal {
    public ArrayList<Object> m_datas = new ArrayList<>();
}
