/*
 * Builds a titled screen with one pull-to-refresh list and leaves the data work to subclasses
 * through initData, pullToRefresh and pullToLoadMore. onCreate finds the views and adds a
 * load-more footer with its spinner hidden. It turns on pulling from both ends and sends each
 * gesture to its hook, then calls initData last. Subclasses then drive the state as results come
 * in: they show and end the loading image, add or remove the footer, and call setDataLoadFinish to
 * stop pulling up. showBlankView adds an empty or failed message below the list the first time it
 * is called and reuses it after that.
 */
package com.velverio.market.module.base.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.view.TopTitleView;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.velverio.market.R;

/**
 * A titled screen around one pull-to-refresh list: pulling down calls pullToRefresh, pulling up
 * pullToLoadMore. The list has a load-more footer; PAGE_INDEX and lastId are the paging cursors
 * the subclasses keep.
 */
public abstract class BasePullListActivity extends MarketBaseActivity {

    protected TopTitleView topTitleview;
    protected PullToRefreshListView basePtr;
    protected ListView refreshableListView;
    protected View mFooterLayout;
    /**
     * The base class only sets these starting values, page 1 and id 0. Subclasses move them on as
     * they load more.
     */
    protected int PAGE_INDEX = 1;
    protected long lastId = 0;
    private ImageView loading;
    private View blankView;
    private TextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_pull_list_activity);
        topTitleview = (TopTitleView) findViewById(R.id.base_pull_list_title);
        // The same title view is also stored in the inherited top_titleview field.
        top_titleview = topTitleview;
        basePtr = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        loading = (ImageView) findViewById(R.id.base_pull_list_loading);
        // Footers and the blank view go on this inner ListView, not on the pull-to-refresh
        // wrapper.
        refreshableListView = basePtr.getRefreshableView();
        mFooterLayout = View.inflate(this, R.layout.pull_to_load_footer, null);
        footerText = (TextView) mFooterLayout.findViewById(R.id.pull_to_load_footer_hint_textview);
        ProgressBar footerLoading = (ProgressBar) mFooterLayout.findViewById(R.id.pull_to_load_footer_progressbar);
        // The footer shows only its hint text. Its spinner stays hidden.
        footerLoading.setVisibility(View.GONE);
        refreshableListView.addFooterView(mFooterLayout);
        // BOTH lets both gestures call their hooks. setDataLoadFinish later narrows this to
        // pulling from the top.
        basePtr.setMode(PullToRefreshBase.Mode.BOTH);
        basePtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToLoadMore(refreshView);
            }
        });
        // initData runs after every view field and listener is set, so it may already call
        // showLoading or showBlankView.
        initData();
    }

    protected abstract void initData();

    protected abstract void pullToRefresh(PullToRefreshBase refreshView);

    protected abstract void pullToLoadMore(PullToRefreshBase refreshView);

    protected void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    protected void endLoading() {
        loading.setVisibility(View.GONE);
    }

    protected void changeBaseSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(refreshableListView, BaseConfig.IS_NIGHT_SKIN);
    }

    /** No more pages: the footer goes. */
    protected void setRemovePullDowFootView() {
        refreshableListView.removeFooterView(mFooterLayout);
    }

    protected void addPullDowFootView() {
        // Removing before adding keeps the footer from being attached twice. If the footer is not
        // attached, the remove changes nothing.
        refreshableListView.removeFooterView(mFooterLayout);
        refreshableListView.addFooterView(mFooterLayout);
    }

    /** The last page was loaded: the footer says so and pulling up stops. */
    protected void setDataLoadFinish() {
        footerText.setText(R.string.base_pull_list_end);
        // With only PULL_FROM_START, pullToLoadMore is no longer called. Nothing here sets BOTH
        // again or resets the footer text, so a subclass that starts over must do that itself.
        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Shows the empty (type 1) or failed (type 0) state under the list with its message and image.
     */
    protected void showBlankView(int type, String message, int resId) {
        // The blank layout is inflated and added as a footer only once. Later calls change only
        // its images and text, and this class never removes it.
        if (blankView == null) {
            blankView = View.inflate(this, R.layout.base_request_blank_layout, null);
            refreshableListView.addFooterView(blankView);
        }
        ImageView blank = (ImageView) blankView.findViewById(R.id.iv_blank);
        ImageView fail = (ImageView) blankView.findViewById(R.id.iv_fail);
        TextView text = (TextView) blankView.findViewById(R.id.tv_content);
        // Only type 1 shows the blank image. Any other value shows the fail image; for example,
        // type 0 puts resId on the fail image.
        blank.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        fail.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        (type == 1 ? blank : fail).setImageResource(resId);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
