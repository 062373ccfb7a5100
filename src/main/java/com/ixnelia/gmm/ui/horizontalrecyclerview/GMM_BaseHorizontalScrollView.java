/*
 * A horizontal scroll view that belongs to a ScrollSyncManager group, so that the row the user
 * drags moves the other rows. Touch handling records where a gesture starts. Once a move is wider
 * than it is tall, it marks this view as the group's active view. When the active view's scroll
 * changes, the change goes to the group, which smooth-scrolls every other member. Views that are
 * not active get the normal scroll handling.
 */
package com.ixnelia.gmm.ui.horizontalrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

public class GMM_BaseHorizontalScrollView extends HorizontalScrollView {
    /**
     * This starts as a group of its own, and setScrollViewObserver replaces it so that several
     * views share one group.
     */
    private ScrollSyncManager syncGroup = new ScrollSyncManager();
    private float downX = 0.0f;
    private float downY = 0.0f;
    private float moveX = 0.0f;
    private float moveY = 0.0f;


    public GMM_BaseHorizontalScrollView(Context context) {
        super(context);
    }

    public GMM_BaseHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GMM_BaseHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor hides the scroll bar, and it is the one used when the
        // view is inflated from layout XML.
        setScrollBarSize(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TradeLogger.error("GMM_BaseHorizontalScrollView  ", "onTouchEvent ACTION_DOWN");
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                TradeLogger.error("GMM_BaseHorizontalScrollView  ", "onTouchEvent ACTION_MOVE");
                moveX = ev.getX();
                moveY = ev.getY();
                // a mostly horizontal drag makes this view the one the others follow
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    syncGroup.activeView = this;
                }
                break;
            case MotionEvent.ACTION_UP:
                TradeLogger.error("GMM_BaseHorizontalScrollView  ", "onTouchEvent ACTION_UP");
                break;

        }
        // The event is always passed on, so normal scrolling still happens whether or not this
        // view became active.
        return super.onTouchEvent(ev);
    }

    public void setScrollViewObserver(ScrollSyncManager syncGroup) {
        this.syncGroup = syncGroup;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        TradeLogger.error("GMM_BaseHorizontalScrollView  ", "onScrollChanged ");
        if (syncGroup == null)
            super.onScrollChanged(l, t, oldl, oldt);
        else {
            if (syncGroup.activeView == this) {
                syncGroup.syncScroll(l, t, oldl, oldt);
            } else {
                super.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }


}
