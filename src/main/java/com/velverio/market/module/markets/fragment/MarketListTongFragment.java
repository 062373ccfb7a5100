package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Stock Connect page (ggts) of the markets tab: the HK page for its own code, with the HK
 * indices and its AH and Connect blocks (MarketListGroupTittle).
 */
public class MarketListTongFragment extends MarketListHKFragment {

    public static MarketListTongFragment newInstance(String marketCode) {
        MarketListTongFragment instance = new MarketListTongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
