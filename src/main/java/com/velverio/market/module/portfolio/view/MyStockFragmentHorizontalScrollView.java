/*
 * Passes every scroll-position change to one listener, after the superclass has handled it, so
 * other views can follow this one. l and t are the new horizontal and vertical scroll offsets, and
 * oldl and oldt the previous ones. Only one listener is held: setting another replaces it, and
 * null stops the reports.
 */
package com.velverio.market.module.portfolio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A HorizontalScrollView that reports its scrolling (to keep the watchlist's columns aligned). */
public class MyStockFragmentHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(MyStockFragmentHorizontalScrollView view, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public MyStockFragmentHorizontalScrollView(Context context) {
        super(context);
    }

    public MyStockFragmentHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStockFragmentHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScroll(this, l, t, oldl, oldt);
    }
}
