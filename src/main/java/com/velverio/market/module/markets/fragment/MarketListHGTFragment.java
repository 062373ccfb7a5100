package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Shanghai Connect page (mkt_hgt) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListHGTFragment extends MarketListUSFragment {

    public static MarketListHGTFragment newInstance(String marketCode) {
        MarketListHGTFragment instance = new MarketListHGTFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
