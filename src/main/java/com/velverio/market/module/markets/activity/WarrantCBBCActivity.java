package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * The warrants and CBBCs of an underlying (extra "niuxiongDataCode", e.g. EHSI; type 3 for the
 * bull/bear contracts, else the call warrants): the "niuxiong"/"rengou" rank of StockRankActivity
 * over the quote socket.
 */
public class WarrantCBBCActivity extends MarketBaseActivity {

    public static void intentMeNewTask(Context context, String code, int type) {
        Intent intent = new Intent(context, WarrantCBBCActivity.class);
        intent.putExtra("niuxiongDataCode", code);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("niuxiongDataCode");
        RequestBlockSortInfo info = new RequestBlockSortInfo();
        info.m_group = getIntent().getIntExtra("type", 3) == 3 ? "niuxiong" : "rengou";
        info.m_code = code == null ? "EHSI" : code;
        info.m_market = "mkt_hk";
        StockRankActivity.intentMe(this, getString(R.string.market_warrant_cbbc), info, "WarrantCBBCActivity", 0, "mkt_hk", true);
        finish();
    }
}
