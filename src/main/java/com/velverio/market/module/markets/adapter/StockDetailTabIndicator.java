package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velverio.market.R;

/**
 * The underline of the chart tabs of the stock page (intraday, 5-day, day, week, month,
 * minute): moved under the tab whose radio button id is given.
 */
public class StockDetailTabIndicator {
    private static final int[] TABS = {R.id.rb_fs, R.id.rb_5fs, R.id.rb_rk, R.id.rb_zk, R.id.rb_yk, R.id.rb_minute};
    private final ImageView indicator;

    public StockDetailTabIndicator(ImageView indicator, Context context) {
        this.indicator = indicator;
    }

    public void offSet(final int tabId) {
        indicator.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) indicator.getParent();
                View tab = parent == null ? null : parent.getRootView().findViewById(tabId);
                int index = 0;
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == tabId) {
                        index = i;
                    }
                }
                int width = tab != null && tab.getWidth() > 0 ? tab.getWidth() : indicator.getWidth();
                indicator.setTranslationX(tab != null && tab.getWidth() > 0 ? tab.getLeft() : index * width);
            }
        });
    }
}
