/*
 * Builds a titled screen around a SmartRefreshLayout and a RecyclerView, and leaves loading to
 * subclasses through initData, pullToRefresh and pullToLoadMore. onCreate finds the views and
 * sends refresh and load-more to the hooks, then calls initData last. The blank container holds at
 * most one inflated message layout. showBlankView replaces that layout and removeBlankView clears
 * it. The putSession overloads add the account session to a request and return the same request.
 */
package com.velverio.market.module.base.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.comm.service.account.RequestDeleteWriteBack;
import com.evdevan.comm.service.account.RequestReply;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.view.TopTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velverio.market.R;

/**
 * A titled screen around one refreshable RecyclerView: pulling down calls pullToRefresh, pulling
 * up pullToLoadMore (PAGE_INDEX is the page cursor). An empty or failed load shows a blank view
 * instead of the list; a "clear all" button waits at the bottom.
 */
public abstract class BaseRefreshRecycleViewActivity extends MarketBaseActivity {

    protected TopTitleView topTitleview;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View rl_main;
    /**
     * The base class only finds this button. Subclasses decide what it does.
     */
    protected Button btn_deleteall;
    protected int PAGE_INDEX = 1;
    private ImageView loading;
    /**
     * A container that showBlankView and removeBlankView empty before each change.
     */
    private FrameLayout blank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_refresh_recycle_activity);
        rl_main = findViewById(R.id.rl_main);
        topTitleview = (TopTitleView) findViewById(R.id.base_refresh_title);
        top_titleview = topTitleview;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.base_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.base_refresh_recycler);
        btn_deleteall = (Button) findViewById(R.id.btn_deleteall);
        loading = (ImageView) findViewById(R.id.base_refresh_loading);
        blank = (FrameLayout) findViewById(R.id.base_refresh_blank);
        // Each hook gets the layout, so the subclass can end the refresh or the load-more on it
        // when its request returns.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pullToRefresh(layout);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                pullToLoadMore(layout);
            }
        });
        // initData runs after all views and the listener are set.
        initData();
    }

    protected abstract void initData();

    protected abstract void pullToRefresh(RefreshLayout refreshLayout);

    protected abstract void pullToLoadMore(RefreshLayout refreshLayout);

    protected void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    protected void closeLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Shows the empty (NODATA) or failed (FAILURE) state with its message and image.
     */
    protected void showBlankView(int type, String message, int resId) {
        // Clearing first makes repeated calls replace the old message instead of stacking layouts.
        blank.removeAllViews();
        View view = View.inflate(this, R.layout.base_request_blank_layout, null);
        ImageView blankImage = (ImageView) view.findViewById(R.id.iv_blank);
        ImageView failImage = (ImageView) view.findViewById(R.id.iv_fail);
        TextView text = (TextView) view.findViewById(R.id.tv_content);
        // Only a type equal to NODATA shows the blank image. Any other value shows the fail image.
        blankImage.setVisibility(type == NODATA ? View.VISIBLE : View.GONE);
        failImage.setVisibility(type == NODATA ? View.GONE : View.VISIBLE);
        // A resId of 0 keeps the image the layout already has. For example, showBlankView(NODATA,
        // msg, 0) shows the blank layout's own picture.
        if (resId != 0) {
            (type == NODATA ? blankImage : failImage).setImageResource(resId);
        }
        text.setVisibility(View.VISIBLE);
        text.setText(message);
        blank.addView(view);
        blank.setVisibility(View.VISIBLE);
    }

    protected void removeBlankView() {
        blank.removeAllViews();
        blank.setVisibility(View.GONE);
    }

    /**
     * Fills in the session through AccountUtils for this screen and returns the same object, so
     * the call can be used inline where a request is expected.
     */
    protected RequestReply putSession(RequestReply request) {
        AccountUtils.putSession(this, request);
        return request;
    }

    /**
     * Same as above, for the delete request type.
     */
    protected RequestDeleteWriteBack putSession(RequestDeleteWriteBack request) {
        AccountUtils.putSession(this, request);
        return request;
    }
}
