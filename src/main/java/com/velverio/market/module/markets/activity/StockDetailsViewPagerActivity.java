/*
 * Shows a swipeable set of stock detail pages under one shared title bar and one shared bottom
 * bar. onCreate reads the stock list and start position from the intent, builds the pager and
 * points both bars at the chosen stock. Each later page change points the bars at the new stock.
 * The pages report quotes and scroll state through the two callback interfaces, which update the
 * title bar. The adapter batches fragment adds and removes into one transaction per pager update
 * and marks only the page in front as visible.
 */
package com.velverio.market.module.markets.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.fragment.StockDetailLoadingFragment;
import com.velverio.market.module.markets.listener.OnCurrentStockFragmentCallBack;
import com.velverio.market.module.markets.listener.OnStockFragmentCallBack;
import com.velverio.market.module.markets.view.viewholder.StockDetailBottomViewHolder;
import com.velverio.market.module.markets.view.viewholder.StockDetailTitleViewHolder;

import java.util.ArrayList;

/**
 * The stock detail window (route BaseRouteConfig.PATH_STOCK_DETAILS, extras "position" and
 * "items"): the title bar of the stock shown and a pager of StockDetailLoadingFragment pages,
 * one per stock of the list the user came from.
 */
@Route(path = BaseRouteConfig.PATH_STOCK_DETAILS)
public class StockDetailsViewPagerActivity extends MarketBaseActivity implements OnCurrentStockFragmentCallBack,
        OnStockFragmentCallBack {

    /** The title bar, which the stock page puts on top of its share picture. */
    public static View stock_title_layout;

    /**
     * The stocks, one page each in list order; never null after onCreate, but possibly empty.
     */
    private ArrayList<ItemBaseInfo> items;
    private StockDetailTitleViewHolder titleHolder;
    /**
     * Created only when the list is non-empty, which is also the only case in which there are
     * pages to select.
     */
    private StockDetailBottomViewHolder bottomHolder;
    private ViewPager viewPager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_details);
        // The extra is cast unchecked; a missing extra yields null, which is replaced by an empty
        // list.
        items = (ArrayList<ItemBaseInfo>) getIntent().getSerializableExtra("items");
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clamps the requested page into the list: with 5 stocks a position of 9 becomes 4 and -2
        // becomes 0. With no stocks the upper bound is -1, so the result is 0 and no page is used.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), items.size() - 1));
        stock_title_layout = findViewById(R.id.rl_title);
        titleHolder = new StockDetailTitleViewHolder(this, stock_title_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_stock_details);
        viewPager.setAdapter(new StockPagerAdapter(getFragmentManager()));
        // Keeps both bars on the stock of the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleHolder.setStock(items.get(position));
                bottomHolder.updateUI(items.get(position));
            }
        });
        if (!items.isEmpty()) {
            titleHolder.setStock(items.get(position));
            bottomHolder = new StockDetailBottomViewHolder(this, items.get(position), findViewById(R.id.ll_stock_bottom));
            bottomHolder.isShowTradeView();
            // Jumps without animation, so the pager opens directly on the chosen stock.
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity goes, so the static field no longer holds this window's
        // view.
        stock_title_layout = null;
        super.onDestroy();
    }

    @Override
    public void onCurrentStockLoad(int stockStyle, String stockCode) {
    }

    @Override
    public void onStockDataLoad(ResponseReportAndOL rsp, ItemReport report, MarketStates marketStates,
                                ItemBaseInfo itemBaseInfo, boolean isRefresh) {
        // Each quote load a page reports refreshes the shared title bar with its report.
        titleHolder.setReport(report);
    }

    @Override
    public void onRefreshTopTitle(ItemReport report, ItemBaseInfo itemBaseInfo, MarketStates marketStates, boolean isRefresh) {
        titleHolder.setReport(report);
    }

    @Override
    public void onRefreshTopTitleTitle(int type, String title, int status) {
        // Any non-zero status shows the badge; zero hides it.
        titleHolder.iv_kcb.setVisibility(status != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshTopJNZFlag(ItemReport report, ItemReport currentReport) {
        // This callback only ever shows the tag; nothing here hides it again.
        titleHolder.tv_jnztag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToTop(boolean isTop) {
        // At the top of the page the price in the title bar is hidden; once the page is scrolled
        // away it is shown.
        titleHolder.llTitleStockPrice.setVisibility(isTop ? View.GONE : View.VISIBLE);
    }

    /** One StockDetailLoadingFragment per stock; only the shown page is told it is visible. */
    private class StockPagerAdapter extends PagerAdapter {
        private final FragmentManager manager;
        /**
         * One transaction is shared by the instantiate and destroy calls of a pager update, then
         * committed and reset in finishUpdate.
         */
        private FragmentTransaction transaction;
        private Fragment current;

        StockPagerAdapter(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            Fragment fragment = StockDetailLoadingFragment.newInstance(items.get(position));
            // Pages start hidden; setPrimaryItem marks the one in front as visible.
            fragment.setUserVisibleHint(false);
            transaction.add(container.getId(), fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            transaction.remove((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Acts only when the front page changes, moving the visible flag from the old page to
            // the new one.
            if (fragment != current) {
                if (current != null) {
                    current.setUserVisibleHint(false);
                }
                fragment.setUserVisibleHint(true);
                current = fragment;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // Committed at once rather than queued, so the added fragments' views already
                // exist when the pager matches them in isViewFromObject; state loss is allowed.
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page object matches the child view that its fragment created.
            return ((Fragment) object).getView() == view;
        }
    }
}
