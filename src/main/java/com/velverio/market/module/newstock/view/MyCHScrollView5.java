package com.velverio.market.module.newstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.velverio.market.module.markets.activity.StockRankActivity;

/**
 * A horizontally scrolling row of a rank list. The row the user drags tells its host
 * (StockRankActivity.onScrollChanged), which scrolls the title row and every other row along.
 */
public class MyCHScrollView5 extends HorizontalScrollView {

    public MyCHScrollView5(Context context) {
        super(context);
    }

    public MyCHScrollView5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getContext() instanceof StockRankActivity) {
            ((StockRankActivity) getContext()).mTouchView = this;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getContext() instanceof StockRankActivity && ((StockRankActivity) getContext()).mTouchView == this) {
            ((StockRankActivity) getContext()).onScrollChanged(l, t, oldl, oldt);
        }
    }
}
