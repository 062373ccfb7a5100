package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * The head of a market page: its indices, hot sectors and sector rankings.
 */
public class ResponseMarketHeadPage extends Response {
    public ArrayList<StockInList> m_index = new ArrayList<>();
    public ArrayList<HotBlockRow> m_hotBlocks = new ArrayList<>();
    public String m_HotBlockName = "";
    public ArrayList<BlockSort> m_blocksSort = new ArrayList<>();

    /** A copy of the page, so that changes to it leave the cached page alone. */
    public static ResponseMarketHeadPage cloneMe(ResponseMarketHeadPage page) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(page), ResponseMarketHeadPage.class);
    }
}
