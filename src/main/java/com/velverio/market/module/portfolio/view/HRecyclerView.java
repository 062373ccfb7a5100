/*
 * Lays out the watchlist header and list, and turns a mostly sideways drag anywhere over the view
 * into one shared horizontal offset for every row's scrolling part. onInterceptTouchEvent watches
 * each gesture from its down event and claims it once it is clearly horizontal and there is room
 * to scroll. onTouchEvent then moves offsetX by each step of the finger, clamped between zero and
 * maxOffset, and scrollMoveViews applies it to every move view the adapter holds. Rows created
 * later pick up the same offset through the adapter's listener that setAdapter registers.
 */
package com.velverio.market.module.portfolio.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velverio.market.R;
import com.velverio.market.module.portfolio.adapter.CommonAdapter;

import java.util.List;

/**
 * The watchlist table: a header row (the market filter on the left, the change-% sort on the
 * right) over a pull-to-refresh RecyclerView. A sideways drag scrolls the rows' scrolling parts
 * (the adapter's move views) together.
 */
public class HRecyclerView extends LinearLayout {

    /** The stock whose row shows the full/empty-position bubble ("" until the first row takes it). */
    public static String BUBBLE_CODE = "";

    private final RelativeLayout rlMarket;
    private final TextView tvMarketName;
    private final LinearLayout rlZDF;
    private final ImageView imageZDF;
    private final SmartRefreshLayout smartRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout header;
    private CommonAdapter<?> adapter;
    /**
     * The horizontal scroll position shared by all move views; it is kept between gestures so that
     * rows created later start where the others are.
     */
    private int offsetX;
    /**
     * downX and downY mark where the gesture began, for the slop and direction test; lastX is the
     * previous finger x, so each move applies only its own step.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * The distance in pixels a finger must travel before a move can count as a drag, scaled to the
     * device density.
     */
    private final int touchSlop;

    public HRecyclerView(Context context) {
        this(context, null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflates into this view itself, so the lookups below find the layout's views; changeSkin
        // at the end needs header, tvMarketName and rlZDF already found.
        inflate(context, R.layout.mystock_hrecycler_view, this);
        header = (LinearLayout) findViewById(R.id.ll_header);
        rlMarket = (RelativeLayout) findViewById(R.id.rl_market);
        tvMarketName = (TextView) findViewById(R.id.tv_market_name);
        rlZDF = (LinearLayout) findViewById(R.id.rl_zdf);
        imageZDF = (ImageView) findViewById(R.id.iv_zdf);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        changeSkin();
    }

    public void setAdapter(CommonAdapter<?> adapter) {
        this.adapter = adapter;
        // The listener is set before the adapter is attached, so even the first rows' move views
        // are scrolled to the current offset when the adapter reports them.
        adapter.setNewMoveViewCreateListener(new CommonAdapter.NewMoveViewCreateListener() {
            @Override
            public void newMoveViewCreate() {
                scrollMoveViews(offsetX);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getmRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public RelativeLayout getRlMarket() {
        return rlMarket;
    }

    public LinearLayout getRlZDF() {
        return rlZDF;
    }

    public ImageView getImageADF() {
        return imageZDF;
    }

    public TextView getTvMarketName() {
        return tvMarketName;
    }

    /** Day or night colours of the header. */
    public void changeSkin() {
        boolean night = BaseConfig.IS_NIGHT_SKIN;
        header.setBackgroundColor(night ? Color.parseColor("#1B2030") : Color.parseColor("#F5F6F8"));
        int text = night ? Color.parseColor("#8A90A0") : Color.parseColor("#666666");
        tvMarketName.setTextColor(text);
        // Only direct TextView children of the header are recoloured, and in the change-% block
        // only its first child, and only when that child is a TextView.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof TextView) ((TextView) header.getChildAt(i)).setTextColor(text);
        }
        if (rlZDF.getChildAt(0) instanceof TextView) ((TextView) rlZDF.getChildAt(0)).setTextColor(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // Claims the gesture only when the sideways travel passes the slop and exceeds 1.5
                // times the vertical travel: dx 30 against dy 18 (limit 27) qualifies, dx 30
                // against dy 25 does not. With nothing to scroll (maxOffset 0) the list's vertical
                // scrolling and row taps keep the touch. Returning true sends the rest of the
                // gesture to onTouchEvent.
                if (dx > touchSlop && dx > dy * 1.5f && maxOffset() > 0) {
                    dragging = true;
                    // lastX restarts here, so the first applied step is measured from the point of
                    // claiming rather than from the down point, and the rows do not jump by the
                    // slop.
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a claimed drag the event gets the default LinearLayout handling.
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset: offset 40, lastX 300 and a finger at
                // 280 give 40 + 20 = 60, which is then clamped to the range 0..maxOffset.
                int next = offsetX + (int) (lastX - ev.getX());
                lastX = ev.getX();
                scrollMoveViews(Math.max(0, Math.min(maxOffset(), next)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is kept after the finger lifts; only the drag state ends.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** How far the scrolling parts can move: their content width beyond their own width. */
    private int maxOffset() {
        if (adapter == null) return 0;
        List<View> views = adapter.getMoveViewList();
        // Takes the first move view that is a ViewGroup already laid out as the measure: children
        // 3 × 120 wide in a 200-wide view allow 360 − 200 = 160. With no adapter or no laid-out
        // view the result is 0, which also blocks drag interception.
        for (View v : views) {
            if (v instanceof ViewGroup && v.getWidth() > 0) {
                ViewGroup g = (ViewGroup) v;
                int content = 0;
                for (int i = 0; i < g.getChildCount(); i++) content += g.getChildAt(i).getWidth();
                return Math.max(0, content - g.getWidth());
            }
        }
        return 0;
    }

    private void scrollMoveViews(int x) {
        offsetX = x;
        if (adapter == null) return;
        for (View v : adapter.getMoveViewList()) {
            // scrollTo sets an absolute position, so applying the same x again changes nothing;
            // null entries in the adapter's list are skipped.
            if (v != null) v.scrollTo(x, 0);
        }
    }
}
