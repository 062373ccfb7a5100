/*
 * Hosts two fragments in a ViewPager and keeps a pair of tab labels in step with it. startActivity
 * packs the stock info, previous close, grey flag and start tab into the intent. onCreate copies
 * the first three into an argument bundle, gives each fragment its own copy, links tab taps to
 * page changes and page changes to tab selection, then opens the requested page.
 */
package com.velverio.market.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.fragment.TradeDetailFragment;
import com.velverio.market.module.markets.fragment.TradeSplitPriceFragment;

/**
 * The full tick page of a stock: two tabs, the trade ticks (TradeDetailFragment) and the volume
 * by price (TradeSplitPriceFragment); type 0 opens the ticks, 1 the price distribution.
 */
public class TradeDetailActivityNew extends MarketBaseActivity {
    /**
     * The same key names the ItemBaseInfo in the intent and in the fragment arguments.
     */
    private static final String EXTRA_INFO = "baseInfo";

    private ViewPager viewPager;
    /**
     * tabs[i] stands for pager page i; selectTab and the click listeners rely on that.
     */
    private TextView[] tabs;

    public static void startActivity(Context context, ItemBaseInfo itemBaseInfo, float preclose, int grey, int type) {
        Intent intent = new Intent(context, TradeDetailActivityNew.class);
        // The cast needs itemBaseInfo to be Parcelable at run time; otherwise a ClassCastException
        // is thrown here.
        intent.putExtra(EXTRA_INFO, (android.os.Parcelable) itemBaseInfo);
        intent.putExtra("preclose", preclose);
        intent.putExtra("grey", grey);
        intent.putExtra("type", type);
        // Android needs a new task when an activity is started from a non-Activity context, such
        // as a service or the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_trade_detail_new);
        // Kept final so the adapter can copy it each time it creates a page.
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_INFO, getIntent().getParcelableExtra(EXTRA_INFO));
        // Missing extras default to 0.
        args.putFloat("preclose", getIntent().getFloatExtra("preclose", 0));
        args.putInt("grey", getIntent().getIntExtra("grey", 0));
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_mingxi), (TextView) findViewById(R.id.tv_tab_fenjia)};
        viewPager = (ViewPager) findViewById(R.id.vp_trade_detail);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = position == 0 ? new TradeDetailFragment() : new TradeSplitPriceFragment();
                // Each fragment gets its own copy, so no two fragments share one Bundle object.
                fragment.setArguments(new Bundle(args));
                return fragment;
            }

            @Override
            public int getCount() {
                // Must equal tabs.length; getItem turns every position other than 0 into the
                // split-price fragment.
                return 2;
            }
        });
        // Keeps the tab highlight in step when the user swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index for the listener to capture.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // Any value other than 1, including a missing extra, opens page 0; for example, type 5
        // gives 0.
        int type = getIntent().getIntExtra("type", 0) == 1 ? 1 : 0;
        // When type is 0 the pager is already on page 0 and reports no change, so selectTab is
        // called directly.
        viewPager.setCurrentItem(type, false);
        selectTab(type);
    }

    /**
     * Selects only the tab at position and clears every other tab.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}
