package com.velverio.market.module.markets;

import static com.velverio.market.module.markets.MarketsTabJobsTest.assertRowsShown;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.pulltorefresh.library.PullToRefreshListView;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.home.mapper.HomeMenuClickEventType;
import com.velverio.market.module.markets.activity.ETFBlockRankActivity;
import com.velverio.market.module.markets.activity.MarketMoreETFActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.fragment.MarketFragment3;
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
 * Jobs 4 and 5 of the markets part: the ranking list in each of its variants, opened the way its
 * callers open it, and the ETF lists with the block rank they lead to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsRankJobsTest {
    private org.robolectric.android.controller.ActivityController<MainTabActivity> window;
    private MainTabActivity host;

    @Before
    public void setUp() throws Exception {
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

    private void menu(String type) {
        HomeMenuClickEventType.menuClickToPage(host, type, "", "", "0");
    }

    private static RequestBlockSortInfo sort(String market, String group, String code) {
        RequestBlockSortInfo info = new RequestBlockSortInfo();
        info.m_market = market;
        info.m_group = group;
        info.m_code = code;
        return info;
    }

    /** Job 4: each variant of the ranking list shows rows from the stand-in servers. */
    @Test
    public void job4EveryRankingVariantShowsRows() throws Exception {
        menu(HomeMenuClickEventType.HOMEMENU_TYPE_KCB);
        assertRowsShown(next());
        menu(HomeMenuClickEventType.HOMEMENU_TYPE_UsAdr);
        assertRowsShown(next());
        menu(HomeMenuClickEventType.HOMEMENU_TYPE_Us52WeekLowest);
        assertRowsShown(next());
        menu(HomeMenuClickEventType.HOMEMENU_TYPE_UsPrePostMarket);
        assertRowsShown(next());

        StockRankActivity.intentMe(host, "AH", sort("mkt_hk", "ha", "bj"), "test", 0, "mkt_hk", true);
        assertRowsShown(next());
        StockRankActivity.intentMe(host, "HGT", sort("mkt_hs", "hgt", "mkt_sh"), "test", 0, "mkt_hs", true);
        assertRowsShown(next());
        RequestBlockSortInfo warrants = sort("mkt_hk", "rengou", "E00700");
        StockRankActivity.intentMe(host, "warrants", warrants, "test", 0, "mkt_hk", true);
        assertRowsShown(next());
        StockRankActivity.intentMe(host, "industry", sort("mkt_hk", "hy", "E00700,E00005"), "test", true, false);
        assertRowsShown(next());
        StockRankActivity.intentMe(host, "all", sort("mkt_hk", "all", "mkt_hk"), "test", true);
        assertRowsShown(next());
    }

    /**
     * Job 5: the US ETF list, opened by the "more" of the US market page's ETF block, is read
     * from the downloaded ETF file; a block opens its rank.
     */
    @Test
    public void job5EtfListAndBlockRank() throws Exception {
        ((RadioButton) host.findViewById(com.velverio.market.R.id.rb_market)).setChecked(true);
        MarketsTabJobsTest.idle(10);
        MarketFragment3 market = (MarketFragment3) host.getCurFragment();
        ViewPager pages = market.getView().findViewById(com.velverio.market.R.id.main_market_vp);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if (((MarketFragment3.MarketMainTabFragmentAdapter) pages.getAdapter()).getItem(i) instanceof MarketListUSFragment) pages.setCurrentItem(i, false);
        }
        MarketsTabJobsTest.idle(10);
        View shown = null;
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f instanceof MarketListUSFragment) shown = f.getView();
        }
        final View usPage = shown;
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
