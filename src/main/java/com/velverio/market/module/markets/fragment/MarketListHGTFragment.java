package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Shanghai Connect page (mkt_hgt) of the markets tab: the A-share page for its own code, with the
 * Shanghai indices and its Connect blocks (MarketListGroupTittle).
 */
public class MarketListHGTFragment extends MarketListHsFragment {

    public static MarketListHGTFragment newInstance(String marketCode) {
        MarketListHGTFragment instance = new MarketListHGTFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
