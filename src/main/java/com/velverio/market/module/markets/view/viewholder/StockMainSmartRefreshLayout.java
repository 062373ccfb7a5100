package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The refresh layout of the stock page. While a nested list (the ticks or the price
 * distribution) is shown and can still scroll up, a downward drag scrolls that list instead of
 * pulling the page to refresh.
 */
public class StockMainSmartRefreshLayout extends SmartRefreshLayout {
    private View nestView;
    private boolean needNest;

    public StockMainSmartRefreshLayout(Context context) {
        super(context);
    }

    public StockMainSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestView(View nestView) {
        this.nestView = nestView;
    }

    public void setNeedNest(boolean needNest) {
        this.needNest = needNest;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needNest && nestView != null && nestView.isShown() && nestView.canScrollVertically(-1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
