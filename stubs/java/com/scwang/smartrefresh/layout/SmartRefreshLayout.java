// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x, not served):
// a layout around one content view (its first child) with a header above it and a footer below.
// Pulling the content down past the header's height and letting go starts a refresh; pulling it up
// past the footer's height (or, with auto load-more, scrolling a RecyclerView to its end) starts a
// load-more. Both are reported to the listeners; finishRefresh/finishLoadMore close them again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pulls start only from intercepted touches. SmartRefreshLayout itself also implements
 * NestedScrollingParent and takes nested-scroll callbacks from its content, which this stub does
 * not.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight, footerHeight;
    private int spinner;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = true, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private final int touchSlop;
    private float downY;
    private int dragDirection;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = footerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) setContent(getChildAt(0));
    }

    private void setContent(View view) {
        content = view;
        View scrollable = scrollableView();
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && canLoadMore() && state == RefreshState.None
                            && !rv.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /** The view inside the content that scrolls (the content itself if none is found). */
    private View scrollableView() {
        return findScrollable(content) != null ? findScrollable(content) : content;
    }

    private static View findScrollable(View v) {
        if (v == null) return null;
        if (v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView
                || v instanceof NestedScrollView || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) setContent(child);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int w = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(w, h);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            int h = v.getMeasuredHeight();
            v.layout(0, -h, v.getMeasuredWidth(), 0);
            if (h > 0 && h != headerHeight) {
                headerHeight = h;
                header.onInitialized(this, h, h * 3);
            }
        }
        if (footer != null) {
            View v = footer.getView();
            int h = v.getMeasuredHeight();
            v.layout(0, height, v.getMeasuredWidth(), height + h);
            if (h > 0 && h != footerHeight) {
                footerHeight = h;
                footer.onInitialized(this, h, h * 3);
            }
        }
        moveSpinner(spinner);
    }

    private void moveSpinner(int value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
        if (value > 0 && header != null) {
            header.onPulling(value / (float) headerHeight, value, headerHeight, headerHeight * 3);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderPulling(header, value / (float) headerHeight, value, headerHeight, headerHeight * 3);
            }
        } else if (value < 0 && footer != null) {
            footer.onPulling(-value / (float) footerHeight, -value, footerHeight, footerHeight * 3);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterPulling(footer, -value / (float) footerHeight, -value, footerHeight, footerHeight * 3);
            }
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        // The rebound here always takes a fixed 250 ms. SmartRefreshLayout's rebound duration
        // defaults to 300 ms and can be changed.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                int v = (Integer) a.getAnimatedValue();
                moveSpinner(v);
                if (v > 0 && header != null) {
                    header.onReleasing(v / (float) headerHeight, v, headerHeight, headerHeight * 3);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onHeaderReleasing(header, v / (float) headerHeight, v, headerHeight, headerHeight * 3);
                    }
                } else if (v < 0 && footer != null) {
                    footer.onReleasing(-v / (float) footerHeight, -v, footerHeight, footerHeight * 3);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onFooterReleasing(footer, -v / (float) footerHeight, -v, footerHeight, footerHeight * 3);
                    }
                }
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        // Only the header and footer hear of the change here, whereas SmartRefreshLayout also
        // passes each state change to the multi-purpose listener.
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    /** After delay ms, springs back to rest and returns to None. */
    private void closeAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, headerHeight, headerHeight * 3);
            header.onStartAnimator(this, headerHeight, headerHeight * 3);
        }
        animateSpinner(headerHeight, null);
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiPurposeListener != null) multiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onReleased(this, footerHeight, footerHeight * 3);
            footer.onStartAnimator(this, footerHeight, footerHeight * 3);
        }
        animateSpinner(-footerHeight, null);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (multiPurposeListener != null) multiPurposeListener.onLoadMore(this);
    }

    /** Starts a drag when the finger has moved past the slop toward a pull the content allows. */
    private boolean startDrag(MotionEvent ev) {
        if (state != RefreshState.None || content == null) return false;
        float dy = ev.getY() - downY;
        View scrollable = scrollableView();
        if (dy > touchSlop && enableRefresh && !scrollable.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canLoadMore() && !scrollable.canScrollVertically(1)) {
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
                return state == RefreshState.None && (enableRefresh || canLoadMore());
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) startDrag(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger linearly at half rate and has no upper bound.
                // SmartRefreshLayout instead damps the pull so that it approaches a maximum drag
                // height.
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (dragDirection > 0) {
                    offset = Math.max(0, offset);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    offset = Math.min(0, offset);
                    setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    setState(spinner >= 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    closeAfter(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setInternal(RefreshInternal old, RefreshInternal now, int width, int height) {
        if (old != null) removeView(old.getView());
        if (now != null) {
            addView(now.getView(), new LayoutParams(width, height));
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        setInternal(this.header, header, width, height);
        this.header = header;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        setInternal(this.footer, footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.footer = footer;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Kept for the callers; the stand-in never drags past the content's ends. */
    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) return this;
        int delay = header == null ? 0 : header.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        closeAfter(delay);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    if (noMoreData) setNoMoreData(true);
                    return;
                }
                int delay = footer == null ? 0 : footer.onFinish(SmartRefreshLayout.this, success);
                setState(RefreshState.LoadFinish);
                if (noMoreData) setNoMoreData(true);
                closeAfter(delay);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }
}
