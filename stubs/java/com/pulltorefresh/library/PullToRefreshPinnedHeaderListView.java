// Stand-in for com.pulltorefresh.library.PullToRefreshPinnedHeaderListView (fork of
// Android-PullToRefresh, not served): a pull-to-refresh PinnedHeaderListView.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.pulltorefresh.library.extras.PinnedHeaderListView;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView view = new PinnedHeaderListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
