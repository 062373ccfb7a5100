// Stand-in for com.swipemenulistview.SwipeMenuListView (a swipe-menu ListView module the app bundles; not
// served): the list itself, which is all the road-show screen uses.
package com.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
