package com.velverio.market.module.markets;

import static com.velverio.market.module.base.ui.LoginAndWatchlistTest.layout;
import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.markets.MarketsRankJobsTest.find;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.fragment.StockDetailLoadingFragment;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.view.kline.MyCandleChart;
import com.velverio.market.module.markets.view.viewholder.StockMainSmartRefreshLayout;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.voice.activity.SearchStockActivity;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.Reply;

/**
 * The stock page's News, Notices, Brief and Shareholders tabs, on a stock's detail window opened from the home
 * tab's stock search, the app started and the user logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsStockTabsTest {
    private Activity host;
    private StockMainFragment page;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication())));
        ShellTestApp.login("demo", "demo1234");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private void open(String code) throws Exception {
        page = open(host, code);
    }

    /**
     * Opens the detail window of the data file's stock code from the home tab's stock search of the main
     * window host: its number typed, its row tapped; returns its stock page.
     */
    static StockMainFragment open(Activity host, final String code) throws Exception {
        ((RadioButton) host.findViewById(R.id.rb_home)).setChecked(true);
        host.findViewById(R.id.et_search).performClick();
        SearchStockActivity search = ShellTestApp.opened(SearchStockActivity.class);
        ((EditText) search.findViewById(R.id.et_search_stock)).setText(code.substring(1));
        final ListView found = search.findViewById(R.id.lv_search_stock);
        final int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < found.getAdapter().getCount(); i++) if (String.valueOf(found.getAdapter().getItem(i)).endsWith(code)) row[0] = i;
            return row[0] >= 0;
        });
        found.performItemClick(null, row[0], 0);
        final StockDetailsViewPagerActivity detail = ShellTestApp.opened(StockDetailsViewPagerActivity.class);
        final StockMainFragment[] page = new StockMainFragment[1];
        waitFor(() -> {
            for (android.app.Fragment f : detail.getFragmentManager().getFragments()) {
                if (!(f instanceof StockDetailLoadingFragment)) continue;
                for (android.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof StockMainFragment && c.getView() != null) page[0] = (StockMainFragment) c;
                }
            }
            return page[0] != null && find(page[0].getView(), MyCandleChart.class) != null;
        });
        assertNotNull("the stock page is shown", page[0]);
        return page[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The item of the page's list holding a view of id, made and bound as the list makes it; searched from the bottom. */
    @SuppressWarnings("unchecked")
    private View item(int id) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(id) != null) return holder.itemView;
        }
        return null;
    }

    /** Taps the bottom tab titled title; returns its rows once one of them shows part. */
    private ViewGroup bottomTab(int title, final String part) throws Exception {
        tapText(item(R.id.magic_indicator), page.getString(title));
        final ViewGroup[] rows = new ViewGroup[1];
        waitFor(() -> texts(rows[0] = item(R.id.ll_bottom_rows).findViewById(R.id.ll_bottom_rows)).toString().contains(part));
        assertTrue(texts(rows[0]).toString(), texts(rows[0]).toString().contains(part));
        return rows[0];
    }

    private static void tapText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * The news tab lists the stock's news; a page shorter than a full one ends them, so a scroll to the
     * page's end loads no more; a row opens the news detail.
     */
    @Test
    public void theNewsTabPagesTheStocksNewsAndOpensOne() throws Exception {
        open("E00700");
        ViewGroup rows = bottomTab(R.string.base_news, "Tencent raises buyback programme");
        assertEquals(texts(rows).toString(), 2, rows.getChildCount());
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/news/stock/news"));

        scrollToEnd("/jybapp/news/stock/news");
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/news/stock/news"));
        assertEquals(2, bottomTab(R.string.base_news, "Tencent raises buyback programme").getChildCount());

        rows.getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        final View detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().findViewById(R.id.tv_news_detail_title);
        assertEquals(((TextView) rows.getChildAt(1)).getText().toString().split("\n")[0], ((TextView) detail).getText().toString());
    }

    /**
     * A US stock's news tab lists its one story once, though the page, laid out at a phone's size, is scrolled to its
     * end (where it loads more) while the tab's first page is on its way.
     */
    @Test
    public void theNewsTabListsEachStoryOnce() throws Exception {
        open("NAAPL");
        ViewGroup rows = tabScrolledToEndAsItLoads(R.string.base_news, 1);
        assertEquals(texts(rows).toString(), 1, rows.getChildCount());
        assertTrue(texts(rows).get(0).startsWith("US stocks mixed ahead of rate decision"));
    }

    /**
     * Taps the bottom tab titled title, lays the page out at a phone's size and scrolls it to its end (where it loads
     * more) while the tab's first page is on its way; returns its rows once more than expected show, or after 1.5 s.
     */
    private ViewGroup tabScrolledToEndAsItLoads(int title, int expected) throws Exception {
        tapText(item(R.id.magic_indicator), page.getString(title));
        item(R.id.ll_bottom_rows);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        layout(list.getRootView());
        list.scrollBy(0, 5000);
        final ViewGroup[] rows = new ViewGroup[1];
        ShellTestApp.waitFor(() -> (rows[0] = item(R.id.ll_bottom_rows).findViewById(R.id.ll_bottom_rows)).getChildCount() > expected, 1500);
        return rows[0];
    }

    /** The page scrolled to its end, where its refresh layout loads more while there is more, waiting each time for a request to path. */
    private void scrollToEnd(final String path) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 5000);
            ShellTestApp.waitFor(() -> ShellTestApp.server.http.hits(path) > 1, 300);
        }
        assertTrue("the page is at its end", !list.canScrollVertically(1));
    }

    /**
     * The notices tab lists each of the stock's three notices once, though the page, laid out at a phone's size, is
     * scrolled to its end (where it loads more) while the tab's first page is on its way; as the news tab, a page
     * shorter than a full one ends the notices, so a later scroll to the page's end asks no more.
     */
    @Test
    public void theNoticesTabListsEachNoticeOnceAndEndsOnAShortPage() throws Exception {
        open("E00700");
        ViewGroup rows = tabScrolledToEndAsItLoads(R.string.base_gong_gao, 3);
        assertEquals(texts(rows).toString(), 3, rows.getChildCount());
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/price/stocknotice"));
        scrollToEnd("/jybapp/price/stocknotice");
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/price/stocknotice"));
        assertEquals(3, bottomTab(R.string.base_gong_gao, "Date of board meeting").getChildCount());
    }

    /**
     * After the notices tab ended the page's load-more, the news tab, with the second page of the stock's 25 stories
     * still to load, shows the footer's pull-to-load word again, and a scroll to the page's end loads that page.
     */
    @Test
    public void theNewsTabAfterTheEndedNoticesTabOffersItsSecondPage() throws Exception {
        ShellTestApp.server.http.route("/jybapp/news/stock/news", req -> {
            JsonArray stories = new JsonArray();
            for (int i = (req.intParam("page", 1) - 1) * 20 + 1; i <= Math.min(25, req.intParam("page", 1) * 20); i++) {
                JsonObject story = new JsonObject();
                story.addProperty("m_nid", String.valueOf(i));
                story.addProperty("m_title", "Story " + i);
                stories.add(story);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("m_result", 1);
            reply.add("m_news", stories);
            return Reply.json(reply);
        });
        open("E00700");
        bottomTab(R.string.base_gong_gao, "Date of board meeting");
        ViewGroup refresh = (ViewGroup) find(page.getView(), StockMainSmartRefreshLayout.class);
        TextView footer = (TextView) find((ClassicsFooter) refresh.getChildAt(refresh.getChildCount() - 1), TextView.class);
        assertEquals("没有更多数据了", footer.getText().toString());

        assertEquals(20, bottomTab(R.string.base_news, "Story 20").getChildCount());
        assertEquals("上拉加载更多", footer.getText().toString());
        scrollToEnd("/jybapp/news/stock/news");
        assertEquals(25, bottomTab(R.string.base_news, "Story 25").getChildCount());
    }

    /** The brief tab shows the stock's items. */
    @Test
    public void theBriefTabShowsTheStocksItems() throws Exception {
        open("E00700");
        List<String> shown = texts(bottomTab(R.string.stock_f10_jk, "Information Technology"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("E00700", "HKD", "100")));
    }

    /** An A share's shareholders tab shows each main shareholder with the shares held and their part. */
    @Test
    public void theShareholdersTabShowsTheHolders() throws Exception {
        open("A600519");
        ViewGroup rows = bottomTab(R.string.stock_f10_gd, "Loopback Liquor Group");
        assertEquals(3, rows.getChildCount());
        assertEquals("[Loopback Liquor Group, 678,000,000, 54.00%]", texts(rows.getChildAt(0)).toString());
    }
}
