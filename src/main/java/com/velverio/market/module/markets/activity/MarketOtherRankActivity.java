/*
 * Acts as a pass-through screen: startActivity packs the grid entry and section id into the
 * intent, and onCreate turns them into a "mkt_other" RequestBlockSortInfo whose group is the
 * section id and whose codes are the entry's list, opens StockRankActivity with the entry's name
 * as title, and closes itself.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.market.response.ResponseMarketOther;

/**
 * The rank of one entry of the "other markets" grid (its codes, its section id): the
 * StockRankActivity list of those codes.
 */
public class MarketOtherRankActivity extends MarketBaseActivity {

    public static void startActivity(Context context, ResponseMarketOther.DataBean.SectionsBean.ListBean listBean, String id) {
        Intent intent = new Intent(context, MarketOtherRankActivity.class);
        intent.putExtra("listBean", listBean);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResponseMarketOther.DataBean.SectionsBean.ListBean listBean =
                (ResponseMarketOther.DataBean.SectionsBean.ListBean) getIntent().getSerializableExtra("listBean");
        // Without a listBean extra nothing opens, but the activity still finishes below.
        if (listBean != null) {
            RequestBlockSortInfo info = new RequestBlockSortInfo();
            info.m_market = "mkt_other";
            info.m_group = getIntent().getStringExtra("id");
            info.m_code = listBean.getList();
            StockRankActivity.intentMe(this, listBean.getName(), info, "MarketOtherRankActivity");
        }
        // Finishing at once keeps this screen off the back stack, so Back from the rank returns to
        // whatever opened it.
        finish();
    }
}
