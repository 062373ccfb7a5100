package com.velverio.market.module.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.MarketOtherRankActivity;
import com.velverio.market.module.markets.activity.MarketsSortActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.activity.WarrantCBBCActivity;
import com.velverio.market.module.markets.fragment.MarketFragment3;
import com.velverio.market.module.markets.fragment.MarketListOtherFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Jobs 1 to 3 of the markets part, from the market tab of the main window: the tab's pages and
 * title actions, the US overview page, and the other-markets grid with the ranks it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsTabJobsTest {
    private MainTabActivity main;
    private MarketFragment3 market;

    @Before
    public void setUp() throws Exception {
        ServerManager.setRdsRealOrDelayAdress(RuntimeEnvironment.getApplication(), ShellTestApp.server.rds.address(), -1);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle(20);
        ((RadioButton) main.findViewById(R.id.rb_market)).setChecked(true);
        idle(10);
        market = (MarketFragment3) main.getCurFragment();
    }

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    /**
     * Lets 20 ms pass, rounds times, and runs the main looper's due tasks, a bounded number each
     * time (the pages poll).
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int k = 0; k < 300 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
            Thread.sleep(20);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle(1);
        }
        idle(2);
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the market page of code; returns the pager's fragment of that page. */
    private <T extends Fragment> T showPage(String code, Class<T> type) throws Exception {
        ViewPager pager = market.getView().findViewById(R.id.main_market_vp);
        int index = -1;
        MarketFragment3.MarketMainTabFragmentAdapter pages = (MarketFragment3.MarketMainTabFragmentAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i).getClass() == type) index = i;
        }
        assertTrue(code + " is a tab", index >= 0);
        pager.setCurrentItem(index, false);
        idle(10);
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not in the pager");
    }

    /** Job 1: the tab shows its market pages; the title bar's actions open their screens; reordering reorders the pages. */
    @Test
    public void job1TheMarketTabAndItsTitleActions() throws Exception {
        ViewPager pager = market.getView().findViewById(R.id.main_market_vp);
        assertTrue(pager.getAdapter().getCount() >= 3);
        TextView title = market.getView().findViewById(R.id.tv_title);
        assertEquals(pager.getAdapter().getPageTitle(0).toString(), title.getText().toString());
        next();

        market.getView().findViewById(R.id.ib_center).performClick();
        assertEquals("PersonalBrokerActivity", simpleName(next()));
        market.getView().findViewById(R.id.my_stock_edit_ib).performClick();
        assertEquals("SearchStockActivity", simpleName(next()));
        market.getView().findViewById(R.id.my_stock_sharebut).performClick();
        assertEquals("MessageNoticeCenterActivity", simpleName(next()));

        market.getView().findViewById(R.id.rl_setmarket_list).performClick();
        Intent sort = next();
        assertEquals(MarketsSortActivity.class.getName(), sort.getComponent().getClassName());
        String second = pager.getAdapter().getPageTitle(1).toString();
        MarketsSortActivity sorter = Robolectric.buildActivity(MarketsSortActivity.class, sort).setup().get();
        ListView list = sorter.findViewById(R.id.lv_market_sort);
        list.performItemClick(list.getChildAt(1), 1, 1);
        sorter.finish();
        idle(5);
        assertEquals("the second market comes first", second, pager.getAdapter().getPageTitle(0).toString());
        assertEquals(second, title.getText().toString());

        // The share: a capture of the window with the QR code, in the share dialog.
        market.shareUrl();
        idle(5);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String simpleName(Intent intent) {
        assertNotNull(intent);
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Job 2: the US page shows the US indices and the rank blocks of the head page. */
    @Test
    public void job2UsMarketOverview() throws Exception {
        final MarketListUSFragment us = showPage("mkt_us", MarketListUSFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = us.getView().findViewById(R.id.tv_index_name_1);
                return name != null && name.getText().length() > 0;
            }
        });
        assertTrue(ShellTestApp.server.http.hits("/jybapp/price/headpage") >= 1);
        TextView index = us.getView().findViewById(R.id.tv_index_name_1);
        stubs.server.Market.Instrument dji = ShellTestApp.server.market.get("NDJI");
        assertTrue(index.getText().toString(), java.util.Arrays.asList(dji.name("chs"), dji.name("cht"), dji.name("en"))
                .contains(index.getText().toString()));
        assertTrue(us.madapterData.size() >= 3);
        assertTrue("the gainers block holds stocks", us.madapterData.get(0).m_rows.size() > 0);
        RecyclerView list = us.getView().findViewById(R.id.cv_ptr);
        assertTrue(list.getAdapter().getItemCount() > 4);
    }

    /** Job 3: the other-markets grid loads; a CBBC opens the bull/bear rank, another entry the rank of its codes. */
    @Test
    public void job3OtherMarketsGridAndItsRanks() throws Exception {
        final MarketListOtherFragment other = showPage("mkt_other", MarketListOtherFragment.class);
        final RecyclerView grid = other.getView().findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        FlexibleAdapter adapter = (FlexibleAdapter) grid.getAdapter();
        int cbbc = -1, plain = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (adapter.isHeader((eu.davidea.flexibleadapter.items.IFlexible) item)) continue;
            String id = ((com.velverio.market.module.portfolio.bean.MarketOtherItem) item).getHeader().getId();
            if ("lk_CBBC".equals(id)) cbbc = i; else plain = i;
        }
        assertTrue(cbbc >= 0 && plain >= 0);
        next();

        other.onItemClick(cbbc);
        Intent warrant = next();
        assertEquals(WarrantCBBCActivity.class.getName(), warrant.getComponent().getClassName());
        Robolectric.buildActivity(WarrantCBBCActivity.class, warrant).setup();
        Intent niuxiong = next();
        assertEquals(StockRankActivity.class.getName(), niuxiong.getComponent().getClassName());
        assertRowsShown(niuxiong);

        other.onItemClick(plain);
        Intent rank = next();
        assertEquals(MarketOtherRankActivity.class.getName(), rank.getComponent().getClassName());
        Robolectric.buildActivity(MarketOtherRankActivity.class, rank).setup();
        Intent codes = next();
        assertRowsShown(codes);
        assertTrue(ShellTestApp.server.http.hits("/jybapp/price/blocksort") >= 1);
    }

    /** Opens the rank list of intent and waits for its rows. */
    static StockRankActivity assertRowsShown(Intent intent) throws Exception {
        final StockRankActivity rank = Robolectric.buildActivity(StockRankActivity.class, intent).setup().get();
        final ListView rows = rank.findViewById(R.id.cv_ptr) instanceof ListView
                ? (ListView) rank.findViewById(R.id.cv_ptr)
                : ((com.pulltorefresh.library.PullToRefreshListView) rank.findViewById(R.id.cv_ptr)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        assertTrue(intent.getStringExtra("title") + ": rows shown",
                rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        return rank;
    }
}
