package com.velverio.market.service.marketSocketService.callback;

import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.SelfMarketIndex;
import com.evdevan.comm.service.reportService.stockdata.StockInList;

import java.util.ArrayList;

/**
 * Hears the market lists MarketSocketService keeps up to date: the blocks, the stocks, the
 * block rank, the market code and the indices (the answers to queryHangqing).
 */
public interface MarketCallBackListener {
    void getMarketData(ArrayList<BlockSort> blockSorts, ArrayList<StockInList> stockInList, ResponseBlockSortInfo info,
                       String marketCode, ArrayList<SelfMarketIndex> indexData);

    /** The list stopped loading (answer or failure); listeners without a loading view ignore it. */
    default void endLoading() {
    }
}
