// Stand-in for com.pulltorefresh.library.extras.MyScrollView (fork of Android-PullToRefresh, not
// served): the ScrollView that PullToRefreshMyScrollView wraps.
package com.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
