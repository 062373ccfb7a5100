package com.velverio.market.module.markets.teletext;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.module.markets.stock.StockMainFragment;

/**
 * The teletext style of the stock page (quote style 2 for Hong Kong stocks): the stock page,
 * which then shows the broker queues (StockTeletextAdapter) under the quote.
 */
public class TeletextFragment extends StockMainFragment {

    public static TeletextFragment newInstance(ItemBaseInfo info, int position, boolean fromList) {
        TeletextFragment fragment = new TeletextFragment();
        fragment.setArguments(StockMainFragment.newInstance(info).getArguments());
        return fragment;
    }
}
