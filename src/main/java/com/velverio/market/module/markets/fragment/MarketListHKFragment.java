package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Hong Kong market page (mkt_hk, also the page of unknown codes) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListHKFragment extends MarketListUSFragment {

    public static MarketListHKFragment newInstance(String marketCode) {
        MarketListHKFragment instance = new MarketListHKFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
