package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

/**
 * The head of a market page: its indices, hot sectors and sector rankings.
 */
public class ResponseMarketHeadPage extends Response {
    public ArrayList<StockInList> m_index = new ArrayList<>();
    public ArrayList<HotBlockRow> m_hotBlocks = new ArrayList<>();
    public String m_HotBlockName = "";
    public ArrayList<BlockSort> m_blocksSort = new ArrayList<>();

    /**
     * A copy of the page whose lists can be changed without changing the cached page's; the rows
     * keep their own types.
     */
    public static ResponseMarketHeadPage cloneMe(ResponseMarketHeadPage page) {
        ResponseMarketHeadPage copy = new ResponseMarketHeadPage();
        copy.m_result = page.m_result;
        copy.m_msg = page.m_msg;
        copy.m_index = new ArrayList<>(page.m_index);
        copy.m_hotBlocks = new ArrayList<>(page.m_hotBlocks);
        copy.m_HotBlockName = page.m_HotBlockName;
        copy.m_blocksSort = new ArrayList<>(page.m_blocksSort);
        return copy;
    }
}
