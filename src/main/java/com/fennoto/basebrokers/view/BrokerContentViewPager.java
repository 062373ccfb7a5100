/*
 * Lets the pager wrap its content: onMeasure measures each attached page with an unbounded height
 * and fixes the pager's own height to the tallest, unless the parent already gave an exact height.
 */
package com.fennoto.basebrokers.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager inside scrolling content: with a wrap_content height it takes the height of its
 * tallest page.
 */
public class BrokerContentViewPager extends ViewPager {

    public BrokerContentViewPager(Context context) {
        super(context);
    }

    public BrokerContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only pages the ViewPager has added count, which are the current one and its
            // offscreen neighbours; e.g. pages of 300 and 520 px give 520, and no pages give 0.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
