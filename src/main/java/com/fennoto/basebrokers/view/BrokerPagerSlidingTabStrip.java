/*
 * Builds one TextView tab per adapter page in setViewPager and keeps the highlight in step with
 * the pager: a tab tap calls setCurrentItem, and the page listener calls select, which recolours
 * every tab. The adapter must be set on the pager before setViewPager, since tabs are made once
 * from its count and titles; a later change of pages needs another call.
 */
package com.fennoto.basebrokers.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs above a ViewPager: one tab per page with the adapter's page title, spread over the
 * width. A tap shows that page; the tab of the current page is highlighted and underlined.
 */
public class BrokerPagerSlidingTabStrip extends LinearLayout {
    private static final int SELECTED = 0xFF1E88E5;
    private static final int NORMAL = 0xFF616161;
    private ViewPager pager;

    public BrokerPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public BrokerPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Drops tabs from an earlier call so the children are exactly this adapter's tabs, which
        // select relies on when it casts each child to TextView.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy of i for the listener, so each tab opens its own page.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrokerPagerSlidingTabStrip.this.pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share: 4 tabs on 1080 px are 270 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the tab of the page already shown, since onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
            // Only the underline bit of the paint flags is set or cleared; the other flags stay as
            // they are.
            tab.setPaintFlags(i == position ? tab.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                    : tab.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            tab.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
