package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Shenzhen Connect page (mkt_sgt) of the markets tab: the A-share page for its own code, with the
 * Shenzhen indices and its Connect blocks (MarketListGroupTittle).
 */
public class MarketListSGTFragment extends MarketListHsFragment {

    public static MarketListSGTFragment newInstance(String marketCode) {
        MarketListSGTFragment instance = new MarketListSGTFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
