package com.velverio.market.module.markets.fragment;

import android.os.Bundle;
import android.view.View;

import com.velverio.market.R;

/**
 * The global page (mkt_glob) of the markets tab: its blocks of indices and exchange rates
 * (MarketListGroupTittle) come with the head page alone, as the A-share page's; the index header is
 * hidden (MarketIndexViewHolder), and so is the blocks' "more".
 */
public class MarketListGlobFragment extends MarketListHsFragment {

    public static MarketListGlobFragment newInstance(String marketCode) {
        MarketListGlobFragment instance = new MarketListGlobFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", marketCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        getViewById(R.id.ib_marketlistfragment_more).setVisibility(View.GONE);
    }
}
