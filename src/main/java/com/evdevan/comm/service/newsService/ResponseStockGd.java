package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

/** The stock's main shareholders: name, shares held and their part of the issued shares. */
public class ResponseStockGd extends Response {
    public ArrayList<Holder> m_holders = new ArrayList<>();

    public static class Holder {
        public String m_name = "";
        public String m_shares = "";
        public String m_ratio = "";
    }
}
