package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The A-share market page (mkt_hs) of the markets tab: the HK page's indices, hot blocks and rank
 * blocks for its own code. A-share quotes come over HTTP only (ReportBase.isConnectRDS), so the
 * page is refreshed from its head page, not over the quote socket.
 */
public class MarketListHsFragment extends MarketListHKFragment {

    public static MarketListHsFragment newInstance(String marketCode) {
        MarketListHsFragment instance = new MarketListHsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected boolean isRealTime() {
        return false;
    }
}
