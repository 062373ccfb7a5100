/*
 * A RecyclerView that reports each scroll-position change to one optional ScrollListener after the
 * normal handling has run, and logs the new top offset.
 */
package com.ixnelia.gmm.ui.horizontalrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

public class GMM_BaseScrollRecyclerView extends RecyclerView {

    /**
     * There is at most one listener: setOnScrollListener replaces it, and passing null turns
     * reporting off.
     */
    private ScrollListener scrollListener;

    private int scrollCounter = 0;
    private float downX = 0.0f;
    private float downY = 0.0f;
    private float moveX = 0.0f;
    private float moveY = 0.0f;


    public GMM_BaseScrollRecyclerView(Context context) {
        super(context);
    }

    public GMM_BaseScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GMM_BaseScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The default handling runs first, so the listener sees the view already at its new
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        TradeLogger.error("RecyclerView  " , "onScrollChanged  "+t);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Receives the new and old left and top offsets, in the same order that onScrollChanged gets
     * them.
     */
    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }


}
