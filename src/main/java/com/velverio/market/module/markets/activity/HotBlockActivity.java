/*
 * Lists a market's hot blocks: onCreate picks the market, installs MarketHotPlateMoreAdapter over
 * an empty response and requests the list with asc 0; execReqHotBlock, public so the header can
 * call it again with another order, sends a "hotblock" request through MarketsLogic and hands the
 * answer to the adapter or the error message to a toast.
 */
package com.velverio.market.module.markets.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.MarketHotPlateMoreAdapter;
import com.velverio.market.module.markets.logic.MarketsLogic;

/**
 * The hot blocks of a market (extra "market"), each with its change and leading stock
 * (MarketHotPlateMoreAdapter); its header re-sorts the list by change.
 */
public class HotBlockActivity extends MarketBaseActivity {
    private MarketHotPlateMoreAdapter adapter;
    private String market;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_hot_block);
        market = getIntent().getStringExtra("market");
        // Without a "market" extra the page shows the "mkt_hk" blocks.
        if (market == null) {
            market = "mkt_hk";
        }
        // Starting from an empty ResponseBlockSortInfo lets the list view get its adapter before
        // any answer arrives.
        adapter = new MarketHotPlateMoreAdapter(this, new ResponseBlockSortInfo(), market);
        ((ListView) findViewById(R.id.lv_hot_block)).setAdapter(adapter);
        execReqHotBlock(0);
    }

    /** Loads the blocks sorted by change, ascending when asc is 1. */
    public void execReqHotBlock(int asc) {
        RequestBlockSortInfo request = new RequestBlockSortInfo();
        request.m_group = "hotblock";
        request.m_market = market;
        request.m_asc = asc;
        MarketsLogic.getInstance(this).getBlockSortInfo2(request, new ReqCallBack<ResponseBlockSortInfo>() {
            @Override
            public void success(ResponseBlockSortInfo response) {
                // Every answer, first load or re-sort, goes through the same updateData call.
                adapter.updateData(HotBlockActivity.this, response, 0);
            }

            @Override
            public void fail(Response response) {
                // A failure leaves the adapter untouched, so the last shown blocks stay on screen
                // under the server's message.
                JToast.toast(HotBlockActivity.this, response.m_msg);
            }
        });
    }
}
