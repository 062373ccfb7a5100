package com.velverio.market.service.marketSocketService.callback;

import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.BlockSort;

import java.util.ArrayList;

/**
 * Hears the A+H list MarketSocketService keeps up to date.
 */
public interface AhMarketCallBackListener {
    void getAHMarketData(ArrayList<BlockSort> list, ResponseBlockSortInfo info);
}
