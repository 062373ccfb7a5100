package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Stock Connect page (ggts) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListTongFragment extends MarketListUSFragment {

    public static MarketListTongFragment newInstance(String marketCode) {
        MarketListTongFragment instance = new MarketListTongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
