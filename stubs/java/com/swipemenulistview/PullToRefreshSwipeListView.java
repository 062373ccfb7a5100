// Stand-in for com.swipemenulistview.PullToRefreshSwipeListView (same module): a pull-to-refresh
// SwipeMenuListView, on the pull-to-refresh fork's stand-in.
package com.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import com.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView view = new SwipeMenuListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
