package com.velverio.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the contest pages (a header, a tab bar and the content in one child);
 * tells its listener how far it has scrolled and how far it can.
 */
public class MyStickNavLayout extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y, int maxScrollY);
    }

    private OnScrollListener listener;

    public MyStickNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
            listener.onScroll(t, max);
        }
    }
}
