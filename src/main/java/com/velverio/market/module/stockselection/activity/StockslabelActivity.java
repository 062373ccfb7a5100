package com.velverio.market.module.stockselection.activity;

import android.content.Context;
import android.os.Bundle;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * The stocks of a stock label (a theme shown on the stock page, serial number setno): the
 * StockRankActivity list of that label.
 */
public class StockslabelActivity extends MarketBaseActivity {

    public static void intentMe(Context context, String setno, String title) {
        android.content.Intent intent = new android.content.Intent(context, StockslabelActivity.class);
        intent.putExtra("setno", setno);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestBlockSortInfo info = new RequestBlockSortInfo();
        info.m_group = "label";
        info.m_code = getIntent().getStringExtra("setno");
        StockRankActivity.intentMe(this, getIntent().getStringExtra("title"), info, "StockslabelActivity");
        finish();
    }
}
