package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The refresh layout of the stock page. While a nested list (the ticks or the price
 * distribution) is shown and can still scroll up, a downward drag that starts on that list scrolls
 * the list instead of pulling the page to refresh; a drag that starts elsewhere pulls the page.
 */
public class StockMainSmartRefreshLayout extends SmartRefreshLayout {
    private View nestView;
    private boolean needNest;
    private boolean downOnNest;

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
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect nest = new Rect();
            if (nestView != null && nestView.isShown()) {
                nestView.getDrawingRect(nest);
                offsetDescendantRectToMyCoords(nestView, nest);
            }
            downOnNest = nest.contains((int) ev.getX(), (int) ev.getY());
        } else if (needNest && downOnNest && nestView.isShown() && nestView.canScrollVertically(-1)) {
            // the page's list (and this layout) leave the rest of the drag to the nested list
            nestView.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
