/*
 * setViews replaces the flipper's children with the given views and gives each a click handler
 * that reports its own index. It starts flipping at the set interval only when there are at least
 * two views. The listener is read at tap time, so it may be set before or after the views.
 */
package com.velverio.market.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A line that shows its views one after another, flipping every interval; a tap tells the
 * listener which one is shown.
 */
public class CommMarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener listener;

    public CommMarqueeView(Context context) {
        super(context);
    }

    public CommMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntervalTime(int millis) {
        setFlipInterval(millis);
    }

    public void setViews(List<? extends View> views) {
        // Flipping stops first, so that a single new view stays still instead of being left in a
        // flipper that is still running.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
