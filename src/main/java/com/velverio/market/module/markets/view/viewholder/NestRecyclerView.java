package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A list inside the stock page (ticks, price distribution) that scrolls inside the page and
 * reports a tap anywhere on it.
 */
public class NestRecyclerView extends RecyclerView {

    public interface clickListener {
        void onClick();
    }

    private clickListener listener;
    private final GestureDetector detector;

    public NestRecyclerView(Context context) {
        this(context, null);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick();
                }
                return false;
            }
        });
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
