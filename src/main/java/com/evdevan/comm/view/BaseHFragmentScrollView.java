package com.evdevan.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.evdevan.comm.base.HSBaseScrollviewActivity;
import com.evdevan.comm.base.HSBaseScrollviewBindingFragment;

/**
 * A row's horizontal scroller that scrolls together with the other rows of its screen: each
 * scroll is handed to the screen, which moves every registered row to the same position.
 */
public class BaseHFragmentScrollView extends HorizontalScrollView {
    private HSBaseScrollviewActivity activity;
    private HSBaseScrollviewBindingFragment fragment;

    public BaseHFragmentScrollView(Context context) {
        super(context);
    }

    public BaseHFragmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentOrActivity(HSBaseScrollviewActivity activity) {
        this.activity = activity;
    }

    public void setFragmentOrActivity(HSBaseScrollviewBindingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity != null) {
            activity.onScrollChanged(this, l);
        } else if (fragment != null) {
            fragment.onScrollChanged(this, l);
        }
    }
}
