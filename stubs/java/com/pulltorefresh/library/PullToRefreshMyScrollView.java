// Stand-in for com.pulltorefresh.library.PullToRefreshMyScrollView (fork of Android-PullToRefresh,
// not served): a pull-to-refresh MyScrollView.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.pulltorefresh.library.extras.MyScrollView;

public class PullToRefreshMyScrollView extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        MyScrollView view = new MyScrollView(context, attrs);
        view.setId(generateViewId());
        return view;
    }
}
