package com.evdevan.comm.service.account;

import com.evdevan.comm.service.response.Response;

import java.util.ArrayList;

/**
 * The item codes of the user's watch list, in the user's order.
 */
public class ResponseMyStocks extends Response {
    public ArrayList<String> m_stocks = new ArrayList<>();
}
