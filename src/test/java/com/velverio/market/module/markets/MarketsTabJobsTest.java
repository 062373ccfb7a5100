package com.velverio.market.module.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.MarketOtherRankActivity;
import com.velverio.market.module.markets.activity.MarketsSortActivity;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.activity.WarrantCBBCActivity;
import com.velverio.market.module.markets.fragment.MarketFragment3;
import com.velverio.market.module.markets.fragment.MarketListHKFragment;
import com.velverio.market.module.markets.fragment.MarketListHsFragment;
import com.velverio.market.module.markets.fragment.MarketListOtherFragment;
import com.velverio.market.module.markets.fragment.MarketListTongFragment;
import com.velverio.market.module.markets.fragment.MarketListUSFragment;
import com.velverio.market.module.markets.logic.MarketsLogic;
import com.velverio.market.module.personal.activity.SettingActivity;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;
import com.evdevan.comm.service.reportService.ReportBase;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import stubs.server.Market;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * The market tab of the main window: the tab and its title
 * actions, the market pages, the other-markets grid and the ranks it opens. The screen is tall
 * enough to lay out each page's headers, and taller than some pages' rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class, qualifiers = "h2400dp")
public class MarketsTabJobsTest {
    private org.robolectric.android.controller.ActivityController<MainTabActivity> window;
    private MainTabActivity main;
    private MarketFragment3 market;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        window = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = window.get();
        idle(20);
        ((RadioButton) main.findViewById(R.id.rb_market)).setChecked(true);
        idle(10);
        market = (MarketFragment3) main.getCurFragment();
        // The first page (HK) has its ETFs before a test turns to another page.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView etf = market.getView().findViewById(R.id.tv_index_chName_1);
                return etf != null && etf.getText().length() > 0;
            }
        });
    }

    @After
    public void tearDown() {
        // Closed, the window's pages stop their timers and leave the event bus before the next test.
        window.pause().stop().destroy();
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    /** Moves the looper's clock 20 ms, rounds times, running a bounded number of due tasks each time (the pages poll and post delayed). */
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
        long end = System.currentTimeMillis() + 20000;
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

    /** The tab shows its market pages; the title bar's actions open their screens; reordering reorders the pages. */
    @Test
    public void theMarketTabAndItsTitleActions() throws Exception {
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

    /** Reordered while another page is shown, the tab turns to the new first page and shows that market's prompt. */
    @Test
    public void reorderingFromAnotherPageShowsTheFirstMarketsPrompt() throws Exception {
        String hkPrompt = prompt();
        showPage("mkt_us", MarketListUSFragment.class);
        assertFalse("the US page has its own prompt", hkPrompt.equals(prompt()));
        while (next() != null) ;
        market.getView().findViewById(R.id.rl_setmarket_list).performClick();
        MarketsSortActivity sorter = Robolectric.buildActivity(MarketsSortActivity.class, next()).setup().get();
        ListView list = sorter.findViewById(R.id.lv_market_sort);
        // the A-share market, which takes the HK page's prompt, comes first
        list.performItemClick(list.getChildAt(1), 1, 1);
        sorter.finish();
        idle(5);
        assertEquals(hkPrompt, prompt());
    }

    /** The title bar's search, typed on: an answer to the earlier words that comes last leaves the stocks of the words typed. */
    @Test
    public void searchKeepsTheAnswerToTheWordsTypedLast() throws Exception {
        final java.util.concurrent.CountDownLatch laterShown = new java.util.concurrent.CountDownLatch(1);
        final java.util.concurrent.CountDownLatch earlierAnswered = new java.util.concurrent.CountDownLatch(1);
        ShellTestApp.server.http.route("/jybapp/price/search", req -> {
            String key = req.param("key", "");
            if (key.equals("007") && laterShown.await(10, java.util.concurrent.TimeUnit.SECONDS)) earlierAnswered.countDown();
            return new com.google.gson.JsonParser().parse("{\"list\":[{\"code\":\"E" + key + "\",\"name\":\"" + key + "\"}]}");
        });
        while (next() != null) ;
        market.getView().findViewById(R.id.my_stock_edit_ib).performClick();
        com.velverio.market.module.voice.activity.SearchStockActivity search = Robolectric.buildActivity(
                com.velverio.market.module.voice.activity.SearchStockActivity.class, next()).setup().get();
        android.widget.EditText words = search.findViewById(R.id.et_search_stock);
        final ListView hits = search.findViewById(R.id.lv_search_stock);
        words.setText("007");
        words.setText("00700");
        waitFor(() -> hits.getAdapter().getCount() == 1);
        laterShown.countDown();
        waitFor(() -> earlierAnswered.getCount() == 0);
        idle(25);
        assertEquals("00700  E00700", hits.getAdapter().getItem(0));
    }

    /** The prompt bar's text, or "" while it is hidden. */
    private String prompt() {
        TextView text = market.getView().findViewById(R.id.us_prompt_text);
        return market.getView().findViewById(R.id.us_prompt_layout).getVisibility() == android.view.View.VISIBLE ? text.getText().toString() : "";
    }

    private static String simpleName(Intent intent) {
        assertNotNull(intent);
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The title and the stock codes of each rank block that the page's list shows, from its own adapter. */
    static List<List<String>> blocks(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> out = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            if (adapter.getItemViewType(p) > 2) continue; // the header views above the blocks' titles (1) and rows (2)
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            CharSequence block = holder.itemView.getContentDescription();
            if (block == null) continue;
            int b = Integer.parseInt(block.toString());
            if (out.size() <= b) out.add(new ArrayList<String>());
            TextView code = holder.itemView.findViewById(R.id.tv_rank_code);
            TextView name = holder.itemView.findViewById(R.id.tv_rank_name);
            if (code == null) out.get(b).add(name.getText().toString());
            else if (!"--".equals(code.getText().toString())) out.get(b).add(code.getText().toString());
        }
        return out;
    }

    /** Waits for the page's list to show the head page's rows; returns its blocks. */
    private static List<List<String>> awaitBlocks(final Fragment page) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.cv_ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blocks(list).get(0).size() > 1 || blocks(list).get(1).size() > 1;
            }
        });
        return blocks(list);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The names of an instrument of the stand-in, in each language. */
    private static List<String> names(String code) {
        stubs.server.Market.Instrument i = ShellTestApp.server.market.get(code);
        return Arrays.asList(i.name("chs"), i.name("cht"), i.name("en"));
    }

    /** The codes sorted by change %, descending. */
    private static List<String> byChange(String... codes) {
        List<String> list = new ArrayList<>(Arrays.asList(codes));
        Collections.sort(list, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Double.compare(ShellTestApp.server.market.get(b).changePct(), ShellTestApp.server.market.get(a).changePct());
            }
        });
        return list;
    }

    private static List<String> reversed(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /**
     * The HK page shows the HK indices with their figures (for a user without real-time
     * rights too), kept for the next start, the HK ETFs and the HK blocks under their own titles,
     * each in its own order.
     */
    @Test
    public void hkMarketOverview() throws Exception {
        MarketListHKFragment hk = showPage("mkt_hk", MarketListHKFragment.class);
        List<List<String>> blocks = awaitBlocks(hk);
        assertTrue(names("EHSI").contains(text(hk, R.id.tv_index_name_1)));
        assertEquals(new java.text.DecimalFormat("0.00").format(ShellTestApp.server.market.get("EHSI").last()),
                text(hk, R.id.tv_index_value_1));
        assertNotNull(MarketsLogic.getInstance(main).getMarketHeadPageFromCache("mkt_hk"));
        assertTrue("the HK ETFs", names("E02800").contains(text(hk, R.id.tv_index_chName_1)));

        List<String> mainBoard = byChange("E00700", "E00005", "E00939");
        assertEquals(Arrays.asList(hk.getString(R.string.marketlist_tittle_zbzf)), blocks.get(0).subList(0, 1));
        assertEquals(mainBoard, blocks.get(0).subList(1, 4));
        assertEquals("losers come lowest first", reversed(mainBoard), blocks.get(1).subList(1, 4));
        assertEquals(Arrays.asList(hk.getString(R.string.marketlist_tittle_nxzcje), "E67890"), blocks.get(4));
        assertEquals(Arrays.asList(hk.getString(R.string.marketlist_tittle_rzgcje), "E12345"), blocks.get(5));

        // The bar under the list names the next block; its "more" opens that block's rank list.
        ((RecyclerView) hk.getView().findViewById(R.id.cv_ptr)).scrollBy(0, 10);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        hk.getView().findViewById(R.id.ib_marketlistfragment_more).performClick();
        Intent more = next();
        assertEquals(text(hk, R.id.tv_rank_title), more.getStringExtra("title"));

        // Its rows as the HK page shows them: last price and change, for a user without US rights too.
        org.robolectric.android.controller.ActivityController<StockRankActivity> screen = Robolectric.buildActivity(StockRankActivity.class, more).setup();
        final StockRankActivity rank = screen.get();
        final ListView rows = ((com.pulltorefresh.library.PullToRefreshListView) rank.findViewById(R.id.cv_ptr)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()
                        && ((com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit) rows.getAdapter().getItem(rows.getHeaderViewsCount())).m_code.length() > 0;
            }
        });
        com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit unit =
                (com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        android.view.View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        Market.Instrument i = ShellTestApp.server.market.get(unit.m_code);
        assertEquals(rank.getString(R.string.rank_last_price), ((TextView) first.findViewById(R.id.tv_title_2)).getText().toString());
        assertEquals(com.evdevan.comm.service.reportService.ReportBase.formatPrice(unit.m_code, (float) i.last()), ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(new java.text.DecimalFormat("0.000").format(Market.round(i.change())), ((TextView) first.findViewById(R.id.tv_twoPrice)).getText().toString());
        // The column titles stand above the first row alone; a tap on a row's name opens that stock.
        android.view.View second = rows.getChildAt(rows.getHeaderViewsCount() + 1 - rows.getFirstVisiblePosition());
        assertFalse("no titles under the first row", second.findViewById(R.id.tv_title_1).isShown());
        TextView name = second.findViewById(R.id.tv_stock_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            rank.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + action * 50, action,
                    at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
        }
        idle(2);
        Intent detail = next();
        assertNotNull("a tap on the name opens its stock", detail);
        assertEquals(StockDetailsViewPagerActivity.class.getName(), detail.getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    /** For a logged-in user with HK real-time rights the HK ranks and indices follow the market over the quote socket. */
    @Test
    public void hkRanksFollowTheMarketForARealTimeUser() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        window.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.evdevan.comm.utils.shareprefe.JYB_User.getInstance(main).getInt("user_hk_powerType", 0) == 1;
            }
        });
        // The quote socket logs in again as the user.
        showPage("mkt_us", MarketListUSFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (stubs.server.Rds.Conn c : ShellTestApp.server.rds.connections()) {
                    if (c.user != null && "demo".equals(c.user.name)) return true;
                }
                return false;
            }
        });
        final MarketListHKFragment hk = showPage("mkt_hk", MarketListHKFragment.class);
        awaitBlocks(hk);
        ShellTestApp.server.market.trade("E00939", ShellTestApp.server.market.get("E00939").prevClose() * 1.2, 1000, 1, 0);
        final RecyclerView list = hk.getView().findViewById(R.id.cv_ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blocks(list).get(0).get(1).equals("E00939");
            }
        });
        List<String> mainBoard = byChange("E00700", "E00005", "E00939");
        assertEquals("E00939", mainBoard.get(0));
        assertEquals(mainBoard, blocks(list).get(0).subList(1, 4));
        assertEquals(reversed(mainBoard), blocks(list).get(1).subList(1, 4));

        ShellTestApp.server.market.trade("EHSI", 20500.5, 1000, 1, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(hk, R.id.tv_index_value_1).equals("20500.50");
            }
        });
        assertEquals("20500.50", text(hk, R.id.tv_index_value_1));
    }

    /** The A-share page shows the A-share gainers, then the losers lowest first. */
    @Test
    public void aShareMarketOverview() throws Exception {
        List<List<String>> blocks = awaitBlocks(showPage("mkt_hs", MarketListHsFragment.class));
        List<String> gainers = byChange("A600519", "A601939", "B000001");
        assertEquals(gainers, blocks.get(0).subList(1, blocks.get(0).size()));
        assertEquals(reversed(gainers), blocks.get(1).subList(1, blocks.get(1).size()));
    }

    /** The Stock Connect page shows the HK indices, the AH pairs, then each channel's stocks. */
    @Test
    public void stockConnectOverview() throws Exception {
        MarketListTongFragment tong = showPage("ggts", MarketListTongFragment.class);
        List<List<String>> blocks = awaitBlocks(tong);
        assertTrue(names("EHSI").contains(text(tong, R.id.tv_index_name_1)));
        assertEquals(Arrays.asList(tong.getString(R.string.marketlist_tittle_ah), "E00939"), blocks.get(0));
        assertEquals(byChange("E00700", "E00005", "E00939"), blocks.get(1).subList(1, blocks.get(1).size()));
        assertEquals(byChange("E00700", "E00939"), blocks.get(2).subList(1, blocks.get(2).size()));

        // The bar names the AH block; its "more" lists the AH pairs, as the block's group "ha" asks.
        RecyclerView list = tong.getView().findViewById(R.id.cv_ptr);
        list.layout(0, 0, list.getWidth(), 600);   // the headers fill a phone's screen
        list.scrollBy(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tong.getView().findViewById(R.id.ib_marketlistfragment_more).performClick();
        Intent ah = next();
        assertEquals(tong.getString(R.string.marketlist_tittle_ah), ah.getStringExtra("title"));
        assertEquals("ha", ((com.evdevan.comm.service.reportService.request.RequestBlockSortInfo) ah.getSerializableExtra("sortInfo")).m_group);
        // Each pair shows its H and its A share's last price, for a user without US rights too.
        String shown = assertRowsShown(ah);
        for (String code : new String[]{"E00939", "A601939"}) {
            String price = ReportBase.formatPrice(code, (float) ShellTestApp.server.market.get(code).last());
            assertTrue(code + " " + price + " in " + shown, shown.contains(price));
        }

        // The pairs fit on the screen, their last row in view: the list says there is no more data.
        StockRankActivity rank = Robolectric.buildActivity(StockRankActivity.class, ah).setup().get();
        ListView rows = ((com.pulltorefresh.library.PullToRefreshListView) rank.findViewById(R.id.cv_ptr)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        String noMore = com.evdevan.comm.utils.language.LanguageTransferUtils.getInstance(rank).BASE_LAST_DATA;
        assertTrue(ShellTestApp.waitShown(rank.getWindow().getDecorView(), noMore, 3000));
    }

    /** The US page shows the US indices, its three ETF blocks and the US blocks of the head page. */
    @Test
    public void usMarketOverview() throws Exception {
        final MarketListUSFragment us = showPage("mkt_us", MarketListUSFragment.class);
        final TextView etf3 = us.getView().findViewById(R.id.tv_index_enName_3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return etf3.getText().length() > 0;
            }
        });
        List<List<String>> blocks = awaitBlocks(us);
        assertTrue(names("NDJI").contains(text(us, R.id.tv_index_name_1)));
        assertTrue("the global ETF block", names("NSPY").contains(text(us, R.id.tv_index_enName_1)));
        assertTrue("the gold ETF block", names("NGLD").contains(etf3.getText().toString()));
        assertEquals(Arrays.asList(us.getString(R.string.market_us_zgg), "NJD"), blocks.get(0));
        assertEquals(Arrays.asList(us.getString(R.string.market_us_kjg), "NAAPL"), blocks.get(1));
        assertEquals(us.getString(R.string.market_us_allstock), blocks.get(2).get(0));
        assertEquals("US stocks only", byChange("NAAPL", "NTSLA", "NJD"), blocks.get(2).subList(1, blocks.get(2).size()));
    }

    /**
     * The US page's icon row offers its own ranks (the stand-in's icons of its Location); the
     * ADR rank opened from it lists the ADR rank, not the US page's ETFs.
     */
    @Test
    public void usIconRowOpensItsRanks() throws Exception {
        MarketListUSFragment us = showPage("mkt_us", MarketListUSFragment.class);
        awaitBlocks(us);
        for (String icon : new String[]{"ADR", "52-week", "Pre/after hours", "STAR"}) {
            assertTrue(icon, ShellTestApp.waitShown(us.getView(), icon, 5000));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        com.velverio.market.module.base.ui.HomeAndNewsTabsTest.cell(us.getView(), "ADR").performClick();
        Intent adr = next();
        assertEquals(main.getString(R.string.US_ADR), adr.getStringExtra("title"));
        String shown = assertRowsShown(adr);
        assertTrue(shown, shown.contains("JD.COM INC ADR"));
        assertFalse("no ETF of the page behind", shown.contains("SPDR"));
    }

    /** The bar under a US page taller than its rows names a block; its "more" opens that block's rank list. */
    @Test
    public void usBlockMoreOpensTheNamedBlock() throws Exception {
        MarketListUSFragment us = showPage("mkt_us", MarketListUSFragment.class);
        awaitBlocks(us);
        ((RecyclerView) us.getView().findViewById(R.id.cv_ptr)).scrollBy(0, 10);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        us.getView().findViewById(R.id.ib_marketlistfragment_more).performClick();
        Intent rank = next();
        assertEquals(StockRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(text(us, R.id.tv_rank_title), rank.getStringExtra("title"));
        assertRowsShown(rank);
    }

    /** The background colours of the rank rows the page's list shows. */
    private static java.util.Set<Integer> rowColours(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.cv_ptr);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            android.view.View row = list.getChildAt(c);
            if (row.getContentDescription() != null) colours.add(((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
        }
        return colours;
    }

    /** The text colours of the rank rows' names and codes (a block title has a name only). */
    private static java.util.Set<Integer> textColours(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.cv_ptr);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            android.view.View row = list.getChildAt(c);
            if (row.getContentDescription() == null) continue;
            colours.add(((TextView) row.findViewById(R.id.tv_rank_name)).getCurrentTextColor());
            if (row.findViewById(R.id.tv_rank_code) != null) colours.add(((TextView) row.findViewById(R.id.tv_rank_code)).getCurrentTextColor());
        }
        return colours;
    }

    /** The dark skin, chosen in the settings of the title bar's personal centre, reaches the HK and US rank rows, their backgrounds and texts. */
    @Test
    public void rankRowsTakeTheDarkSkin() throws Exception {
        final MarketListHKFragment hk = showPage("mkt_hk", MarketListHKFragment.class);
        awaitBlocks(hk);
        next();
        market.getView().findViewById(R.id.ib_center).performClick();
        org.robolectric.android.controller.ActivityController<PersonalBrokerActivity> centre = Robolectric.buildActivity(PersonalBrokerActivity.class, next()).setup();
        centre.get().findViewById(R.id.tv_setting).performClick();
        org.robolectric.android.controller.ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next()).setup();
        ListView items = settings.get().findViewById(R.id.listview);
        items.performItemClick(items.getChildAt(1), 1, 1);
        settings.pause().stop().destroy();
        centre.pause().stop().destroy();
        window.pause().resume();
        final java.util.Set<Integer> dark = Collections.singleton(0xFF141925);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dark.equals(rowColours(hk));
            }
        });
        assertEquals("the HK rows", dark, rowColours(hk));
        assertEquals("the HK rows' names and codes in the skin's light texts", new java.util.HashSet<>(java.util.Arrays.asList(
                hk.getResources().getColor(R.color.night_base_text_color_333), hk.getResources().getColor(R.color.night_base_text_color_666))), textColours(hk));
        MarketListUSFragment us = showPage("mkt_us", MarketListUSFragment.class);
        awaitBlocks(us);
        assertEquals("the US rows", dark, rowColours(us));
    }

    /** The other-markets grid loads; a CBBC opens the bull/bear rank, another entry the rank of its codes. */
    @Test
    public void otherMarketsGridAndItsRanks() throws Exception {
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
        assertRowsShown(next());
        assertTrue(ShellTestApp.server.http.hits("/jybapp/price/blocksort") >= 1);
    }

    /** Opens the rank screen of intent, checks that it lists rows, and returns the texts it shows. */
    static String assertRowsShown(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<StockRankActivity> screen = Robolectric.buildActivity(StockRankActivity.class, intent).setup();
        final StockRankActivity rank = screen.get();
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
        String shown = ShellTestApp.texts(rank.getWindow().getDecorView()).toString();
        screen.pause().stop().destroy();
        return shown;
    }
}
