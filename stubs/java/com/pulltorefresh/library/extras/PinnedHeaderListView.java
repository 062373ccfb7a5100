// Stand-in for com.pulltorefresh.library.extras.PinnedHeaderListView (fork of Android-PullToRefresh,
// not served): the ListView that PullToRefreshPinnedHeaderListView wraps. The stand-in shows its
// rows as a plain list; section headers scroll with the rows instead of pinning.
package com.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
