package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A list inside the stock page (ticks, price distribution) that scrolls inside the page: it
 * reports a finger going down and up (the page then lets it scroll) and a tap anywhere on it.
 */
public class NestRecyclerView extends RecyclerView {

    public interface clickListener {
        void onClick();

        /** A finger went down on the list. */
        void down();

        /** The finger left the list. */
        void up();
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
        if (listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.down();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                listener.up();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
