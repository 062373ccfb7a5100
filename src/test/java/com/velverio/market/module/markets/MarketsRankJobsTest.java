package com.velverio.market.module.markets;

import static com.velverio.market.module.markets.MarketsTabJobsTest.assertRowsShown;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.pulltorefresh.library.PullToRefreshListView;
import com.velverio.market.databinding.ActivityEtfBlockRankBinding;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.ETFBlockRankActivity;
import com.velverio.market.module.markets.activity.MarketMoreETFActivity;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.fragment.MarketFragment3;
import com.velverio.market.module.markets.fragment.MarketListTongFragment;
import com.velverio.market.module.markets.fragment.MarketListUSFragment;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The ranking list in each of its variants, opened by the taps
 * that open it, and the ETF lists with the block rank they lead to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsRankJobsTest {
    private org.robolectric.android.controller.ActivityController<MainTabActivity> window;
    private MainTabActivity host;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        window = Robolectric.buildActivity(MainTabActivity.class).setup();
        host = window.get();
        MarketsTabJobsTest.idle(10);
        next();
    }

    @After
    public void tearDown() {
        window.pause().stop().destroy();
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the market tab's page of that type; returns the page's view. */
    private View page(Class<? extends Fragment> type) throws Exception {
        ((RadioButton) host.findViewById(com.velverio.market.R.id.rb_market)).setChecked(true);
        MarketsTabJobsTest.idle(10);
        MarketFragment3 market = (MarketFragment3) host.getCurFragment();
        ViewPager pages = market.getView().findViewById(com.velverio.market.R.id.main_market_vp);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if (((MarketFragment3.MarketMainTabFragmentAdapter) pages.getAdapter()).getItem(i).getClass() == type) pages.setCurrentItem(i, false);
        }
        MarketsTabJobsTest.idle(10);
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not in the pager");
    }

    /** Taps the cell named name on the page, once shown; returns the screen it starts. */
    private static Intent tap(View page, String name) throws Exception {
        assertTrue(name, ShellTestApp.waitShown(page, name, 8000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeAndNewsTabsTest.cell(page, name).performClick();
        return next();
    }

    /**
     * Each variant of the ranking list shows rows from the stand-in servers: the ranks of
     * the US page's icon row (its ADR rank in MarketsTabJobsTest), and a Stock Connect channel's
     * rank, the "more" of the bar once the bar names that channel's block.
     */
    @Test
    public void everyRankingVariantShowsRows() throws Exception {
        View us = page(MarketListUSFragment.class);
        for (String icon : new String[]{"STAR", "52-week", "Pre/after hours"}) {
            assertRowsShown(tap(us, icon));
        }

        View tong = page(MarketListTongFragment.class);
        final RecyclerView list = tong.findViewById(com.velverio.market.R.id.cv_ptr);
        final TextView named = tong.findViewById(com.velverio.market.R.id.tv_rank_title);
        final String channel = host.getString(com.velverio.market.R.string.marketlist_tittle_ggth);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, 10);
                return named.isShown() && channel.equals(named.getText().toString());
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tong.findViewById(com.velverio.market.R.id.ib_marketlistfragment_more).performClick();
        Intent rank = next();
        assertEquals(channel, rank.getStringExtra("title"));
        assertEquals("ggt", ((RequestBlockSortInfo) rank.getSerializableExtra("sortInfo")).m_group);
        assertRowsShown(rank);
    }

    /** The 52-week high and low list of the US page's icon row: a row opens that stock's detail. */
    @Test
    public void a52WeekRowOpensItsStock() throws Exception {
        final StockRankActivity rank = Robolectric.buildActivity(StockRankActivity.class, tap(page(MarketListUSFragment.class), "52-week")).setup().get();
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) find(rank.getWindow().getDecorView(), ListView.class);
                // the first row of the list, as only one stock may be at its 52-week high
                if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) return false;
                row[0] = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
                return !"--".equals(((TextView) row[0].findViewById(com.velverio.market.R.id.tv_stock_name)).getText().toString());
            }
        });
        String name = ((TextView) row[0].findViewById(com.velverio.market.R.id.tv_stock_name)).getText().toString();
        row[0].findViewById(com.velverio.market.R.id.rl_content).performClick();
        Intent intent = next();
        assertEquals(StockDetailsViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        StockDetailsViewPagerActivity detail = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) detail.findViewById(com.velverio.market.R.id.tv_title_stock_name)).getText().toString());
    }

    /**
     * The US ETF list, opened by the "more" of the US market page's ETF block, is read
     * from the downloaded ETF file; a block opens its rank.
     */
    @Test
    public void etfListAndBlockRank() throws Exception {
        final View usPage = page(MarketListUSFragment.class);
        final RecyclerView usRows = usPage.findViewById(com.velverio.market.R.id.cv_ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                usRows.scrollToPosition(2);   // the ETF block, under the indices and the icon row
                return usPage.findViewById(com.velverio.market.R.id.ib_type_more) != null;
            }
        });
        new File(MarketSocketService.ETFiniFilePath).delete();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        usPage.findViewById(com.velverio.market.R.id.ib_type_more).performClick();
        Intent more = next();
        assertEquals(MarketMoreETFActivity.class.getName(), more.getComponent().getClassName());
        final MarketMoreETFActivity list = Robolectric.buildActivity(MarketMoreETFActivity.class, more).setup().get();
        final RecyclerView grid = list.findViewById(com.velverio.market.R.id.rv_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0;
            }
        });
        assertTrue("the ETF file was fetched", ShellTestApp.server.http.hits("/jybapp/price/etf.ini") >= 1);
        assertTrue(grid.getChildCount() > 1);
        View block = grid.getChildAt(grid.getChildCount() - 1);
        clickText(block);
        Intent rank = next();
        assertEquals(ETFBlockRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("mkt_us", rank.getStringExtra("market"));

        final ETFBlockRankActivity etf = Robolectric.buildActivity(ETFBlockRankActivity.class, rank).setup().get();
        final ListView rows = ((PullToRefreshListView) find(etf.getWindow().getDecorView(), PullToRefreshListView.class)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        assertTrue("ETF rows shown", rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
    }

    /** The Hong Kong ETF rank, opened by a user without Hong Kong real-time quotes, shows its prompt. */
    @Test
    public void hkEtfRankShowsThePromptToAUserWithoutHkQuotes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETFBlockRankActivity.class)
                .putExtra("market", "mkt_hk").putExtra("blockID", "ETF").putExtra("blockName", "ETF");
        ETFBlockRankActivity etf = Robolectric.buildActivity(ETFBlockRankActivity.class, intent).setup().get();
        ActivityEtfBlockRankBinding binding = DataBindingUtil.getBinding(((ViewGroup) etf.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.VISIBLE, binding.promptLl.getVisibility());
    }

    /** The ETF rank whose rows are all loaded shows a later trade's price at its next refresh. */
    @Test
    public void etfRankRefreshesTheRowsItHolds() throws Exception {
        assertRefreshed(hkEtfRows());
    }

    /** A drag of the ETF rank while a new sort loads does not stop its timed refresh. */
    @Test
    public void etfRankRefreshesAfterADragWhileASortLoads() throws Exception {
        final ListView rows = hkEtfRows();
        rows.getRootView().findViewById(com.velverio.market.R.id.ll_zdf).performClick();
        java.lang.reflect.Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        AbsListView.OnScrollListener drag = (AbsListView.OnScrollListener) scroll.get(rows);
        drag.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        drag.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> firstPrice(rows) != null);
        MarketsTabJobsTest.idle(50);
        assertRefreshed(rows);
    }

    /** A trade of the Hong Kong ETF is shown in the first row of the ETF rank's list. */
    private static void assertRefreshed(final ListView rows) throws Exception {
        double p = ShellTestApp.server.market.get("E02800").prevClose() + 1;
        final String price = ReportBase.formatPrice("E02800", Float.parseFloat(String.valueOf(p)));
        ShellTestApp.server.market.trade("E02800", p, 1000, 1, 0);
        waitFor(() -> price.equals(firstPrice(rows)));
        assertEquals(price, firstPrice(rows));
    }

    /** The Hong Kong ETF rank, refreshing each second, once its row is shown; returns its list. */
    private static ListView hkEtfRows() throws Exception {
        JPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("refresh_wifi", 1);
        JPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("refresh_2g", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETFBlockRankActivity.class)
                .putExtra("market", "mkt_hk").putExtra("blockID", "ETF").putExtra("blockName", "ETF");
        ETFBlockRankActivity etf = Robolectric.buildActivity(ETFBlockRankActivity.class, intent).setup().get();
        final ListView rows = ((PullToRefreshListView) find(etf.getWindow().getDecorView(), PullToRefreshListView.class)).getRefreshableView();
        waitFor(() -> firstPrice(rows) != null);
        return rows;
    }

    /** The price column of the list's first row, or null while it has none. */
    private static String firstPrice(ListView rows) {
        if (rows.getAdapter().getCount() <= rows.getHeaderViewsCount() + rows.getFooterViewsCount()) return null;
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        return ((TextView) row.findViewById(com.velverio.market.R.id.zuixinjia)).getText().toString();
    }

    private static boolean clickText(View v) {
        if (v instanceof android.widget.TextView && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
