package com.velverio.market.module.markets.activity;

import android.os.Bundle;

import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.utils.MarketsUtils;

/**
 * Opening the US market for a signed-in user with a verified phone: the market's apply page
 * (MarketsUtils.startBuyOrApplyMarket).
 */
public class LoginedAndHadPhoneOpenUSActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String market = getIntent().getStringExtra("market");
        MarketsUtils.startBuyOrApplyMarket(this, market == null ? "mkt_us" : market);
        finish();
    }
}
