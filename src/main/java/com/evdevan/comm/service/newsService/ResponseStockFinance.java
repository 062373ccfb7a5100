package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.CommonGroup;
import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseStockFinance extends Response {
    public ArrayList<CommonGroup> m_groups = new ArrayList<>();
    public String m_rc = "";
}
