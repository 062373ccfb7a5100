package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.CommonRowUnit;
import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

/** The stock's brief: items of a label (m_key) and its text (m_value). */
public class ResponseStockFundmental extends Response {
    public ArrayList<CommonRowUnit> m_items = new ArrayList<>();
}
