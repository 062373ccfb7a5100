package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The Shenzhen Connect page (mkt_sgt) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListSGTFragment extends MarketListUSFragment {

    public static MarketListSGTFragment newInstance(String marketCode) {
        MarketListSGTFragment instance = new MarketListSGTFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
