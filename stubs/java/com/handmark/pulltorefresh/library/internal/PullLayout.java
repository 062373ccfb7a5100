// Stand-in mechanics shared by the PullToRefreshBase stand-ins of Android-PullToRefresh
// (com.handmark.pulltorefresh.library, an apklib of sources) and of its modified fork
// (com.pulltorefresh.library, not on any registry): a vertical layout of a header label, the
// refreshable view and a footer label. Dragging the view down from its top (or up from its
// bottom) opens the label; letting go past the threshold starts a refresh, reported through
// onPullRefresh until onRefreshComplete closes it. Reaching the last row (a list's first rows when
// they fit) reports once per arrival to onLastItemVisible.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

public abstract class PullLayout<T extends View> extends LinearLayout implements ILoadingLayout {

    private static final String PULL = "下拉刷新", PULL_UP = "上拉加载", RELEASE = "释放刷新", REFRESHING = "正在刷新...";

    private final T refreshableView;
    private final TextView header, footer;
    private final int threshold, touchSlop;
    private CharSequence lastUpdated;
    private float downY;
    private int dragDirection;
    private boolean refreshing, lastItemReported, built;

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        built = true;
        refreshableView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                boolean atEnd = !refreshableView.canScrollVertically(1) && !empty(v);
                if (atEnd && !lastItemReported) onLastItemVisible();
                lastItemReported = atEnd;
            }
        });
    }

    /** A list of no rows (headers and footers aside) has no last item: its rows' arrival is the first. */
    private static boolean empty(View v) {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            return list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        return v instanceof AdapterView && ((AdapterView<?>) v).getCount() == 0;
    }

    /** Children from a layout file go into the refreshable view, as with the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup && !(refreshableView instanceof android.widget.AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether a pull from the top (start) or from the bottom (end) may refresh. */
    protected abstract boolean pullAllowed(boolean fromStart);

    /** A pull was released past the threshold: tell the listeners. */
    protected abstract void onPullRefresh(boolean fromStart);

    protected void onLastItemVisible() {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        open(header, 0, PULL);
        open(footer, 0, PULL_UP);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    private void open(TextView label, int height, String text) {
        label.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
        label.getLayoutParams().height = height;
        label.requestLayout();
    }

    /** Starts a drag when the finger has moved past the slop toward a pull the view allows. */
    private boolean startDrag(MotionEvent ev) {
        if (refreshing) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && pullAllowed(true) && !refreshableView.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && pullAllowed(false) && !refreshableView.canScrollVertically(1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) downY = ev.getY();
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            // Reached when no child took the touch: watch it for a pull here.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                return !refreshing && (pullAllowed(true) || pullAllowed(false));
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) startDrag(ev);
            return true;
        }
        int distance = (int) Math.max(0, (ev.getY() - downY) * dragDirection / 2);
        TextView label = dragDirection > 0 ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                open(label, distance, distance >= threshold ? RELEASE : dragDirection > 0 ? PULL : PULL_UP);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fromStart = dragDirection > 0;
                dragDirection = 0;
                if (distance >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    open(label, threshold, REFRESHING);
                    onPullRefresh(fromStart);
                } else {
                    open(label, 0, fromStart ? PULL : PULL_UP);
                }
                return true;
            default:
                return true;
        }
    }
}
