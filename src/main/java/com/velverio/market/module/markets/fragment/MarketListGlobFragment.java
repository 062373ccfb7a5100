package com.velverio.market.module.markets.fragment;

import android.os.Bundle;

/**
 * The global indices page (mkt_glob) of the markets tab. MarketListUSFragment draws every market page from its
 * market code (index header, blocks of MarketListGroupTittle, ranks); this page is it for
 * its own code.
 */
public class MarketListGlobFragment extends MarketListUSFragment {

    public static MarketListGlobFragment newInstance(String marketCode) {
        MarketListGlobFragment instance = new MarketListGlobFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }
}
