// Stand-in for eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager (FlexibleAdapter, not
// served): a GridLayoutManager whose smoothScrollToPosition scrolls with a LinearSmoothScroller.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    private final Context context;

    /**
     * A plain LinearSmoothScroller stops at the nearest edge; the library's scroller snaps the
     * target row to the top.
     */
    public SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(context);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
