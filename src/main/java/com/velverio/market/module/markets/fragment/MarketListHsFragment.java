package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The A-share market page (mkt_hs) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListHsFragment extends MarketListUSFragment {

    public static MarketListHsFragment newInstance(String marketCode) {
        MarketListHsFragment instance = new MarketListHsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
