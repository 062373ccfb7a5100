/*
 * Shows the Stock Connect money flow on its own screen. MarketFundsFlowView fills the content
 * root. Its refresh runs only between onResume and onPause.
 */
package com.velverio.market.module.contest.activity;

import android.os.Bundle;
import android.view.View;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.view.MarketFundsFlowView;

/**
 * The Stock Connect money flow on its own screen ("flowType" extra, southbound "ggt" by default).
 */
public class MoneyFlowActivity2 extends MarketBaseActivity {

    private MarketFundsFlowView fundsFlowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_flow_activity2);
        View root = findViewById(android.R.id.content);
        fundsFlowView = new MarketFundsFlowView(this, root);
        String flowType = getIntent().getStringExtra("flowType");
        // A missing flowType extra falls back to "ggt".
        fundsFlowView.initData(flowType == null ? "ggt" : flowType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh starts here and stops in onPause, so it only runs while the screen is in front.
        fundsFlowView.stopOrStartRefresh(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fundsFlowView.stopOrStartRefresh(false);
    }
}
