package com.velverio.market.module.markets;

import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.markets.MarketsRankJobsTest.find;
import static com.velverio.market.module.base.ui.ShellTestApp.byWord;
import static com.velverio.market.module.markets.MarketsTabJobsTest.idle;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.newsService.NoticeInList;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.TradeingSignal;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.TopTitleView;
import com.evdevan.pdf.ui.PDFNewReadActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.F10MoneyActivity;
import com.velverio.market.module.markets.activity.FinanceDetailActivity;
import com.velverio.market.module.markets.activity.StockBigChartActivity;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.activity.StockNoticeActivity;
import com.velverio.market.module.markets.activity.StockPriceAlertActivity;
import com.velverio.market.module.markets.activity.TradeDetailActivityNew;
import com.velverio.market.module.markets.fragment.StockDetailLoadingFragment;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.view.kline.MyCandleChart;
import com.velverio.market.module.markets.view.viewholder.StockMingXiFenJiaViewHolder;
import com.velverio.market.module.portfolio.adapter.CommonViewHolder;
import com.velverio.market.module.voice.activity.SearchStockActivity;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Market;
import stubs.server.Users;

/**
 * The stock page: its charts, its ticks, its watch-list menu and its bottom tabs, on the stock detail window
 * opened as the app opens it: the app started (its main window takes the quote server from the
 * config reply) and the user logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsStockJobsTest {
    private Activity host;
    /** The app's main window. */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        host = main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication()));
            }
        });
        ShellTestApp.login("demo", "demo1234");
        // The quote socket logs in again with the user's session, as on a reconnect.
        final CountDownLatch connected = new CountDownLatch(1);
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean ok) {
                connected.countDown();
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        assertTrue("the quote socket is logged in", MarketSocketService.getInstance().isLogined());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the detail window of one stock as the user does: the home's search field, the code typed, its result tapped; returns its stock page. */
    private StockMainFragment open(final String code) throws Exception {
        main.findViewById(R.id.et_search).performClick();
        final SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, next()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_stock)).setText(code);
        final ListView hits = search.findViewById(R.id.lv_search_stock);
        final int[] hit = {-1};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < hits.getAdapter().getCount(); i++) {
                    if (String.valueOf(hits.getAdapter().getItem(i)).endsWith("  " + code)) hit[0] = i;
                }
                return hit[0] >= 0;
            }
        });
        hits.performItemClick(null, hit[0], 0);
        Intent intent = next();
        assertEquals(StockDetailsViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        final StockDetailsViewPagerActivity detail = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, intent).setup().get();
        host = detail;
        final StockMainFragment[] page = new StockMainFragment[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Fragment f : detail.getFragmentManager().getFragments()) {
                    if (f instanceof StockDetailLoadingFragment) {
                        for (android.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                            if (c instanceof StockMainFragment && c.getView() != null) page[0] = (StockMainFragment) c;
                        }
                    }
                }
                return page[0] != null && find(page[0].getView(), MyCandleChart.class) != null;
            }
        });
        assertNotNull("the stock page is shown", page[0]);
        return page[0];
    }

    /** A field of the quote panel's holder (the chart tabs rbFs, rb5FS, rbRk, rbZk, rbMinute; tv_sma5). */
    private static Object holderField(StockMainFragment page, String name) throws Exception {
        return field(field(field(page, StockMainFragment.class, "stockDetailTopViewAdapter"), null, "holder"), null, name);
    }

    private static RadioButton tab(StockMainFragment page, String name) throws Exception {
        return (RadioButton) holderField(page, name);
    }

    /** The chart of the page's quote panel. */
    private static MyCandleChart chartOf(StockMainFragment page) throws Exception {
        return ((com.velverio.market.module.markets.stock.adapter.StockDetailTopViewAdapter) field(page, StockMainFragment.class, "stockDetailTopViewAdapter")).getmCvKLine();
    }

    private static float lastClose(MyCandleChart chart) throws Exception {
        List<KLine_Unit> bars = candles(chart);
        return bars.get(bars.size() - 1).m_close;
    }

    private static void awaitBars(final MyCandleChart chart, final int atLeast) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return candles(chart).size() >= atLeast;
            }
        });
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = (type == null ? owner.getClass() : type).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @SuppressWarnings("unchecked")
    private static List<KLine_Unit> candles(MyCandleChart chart) throws Exception {
        return (List<KLine_Unit>) field(chart, null, "bars");
    }

    /**
     * The item of the page's list that holds a view of id, made and bound as the list makes it
     * (the list lays out only what a screen shows); searched from the bottom.
     */
    @SuppressWarnings("unchecked")
    private static View item(StockMainFragment page, int id) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(id) != null) return holder.itemView;
        }
        return null;
    }

    /**
     * Chooses the bottom tab titled title (a string id) on the page's tab strip; returns the tab's
     * view (bound again until it shows part).
     */
    private static View bottomTab(final StockMainFragment page, int title, final String part) throws Exception {
        for (TextView t : textViews(item(page, R.id.magic_indicator), new ArrayList<TextView>())) {
            if (t.getText().toString().trim().equals(page.getString(title))) t.performClick();
        }
        final View[] tab = new View[1];
        Callable<Boolean> shown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tab[0] = item(page, R.id.ll_bottom_rows);
                for (TextView t : textViews(tab[0], new ArrayList<TextView>())) if (t.getText().toString().contains(part)) return true;
                return false;
            }
        };
        waitFor(shown);
        assertTrue(part, shown.call());
        return tab[0];
    }

    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add((TextView) v);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Intraday, 5-day, day, week and minute charts, the price adjustment and the US sessions. */
    @Test
    public void stockDetailCharts() throws Exception {
        StockMainFragment page = open("E00700");
        final MyCandleChart chart = chartOf(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !chart.ismOlUnitCacheEmpty();
            }
        });
        assertFalse("the intraday line is drawn", chart.ismOlUnitCacheEmpty());

        tab(page, "rb5FS").setChecked(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chart.isIs5OLFS() && !chart.ismOlUnitCacheEmpty();
            }
        });
        assertTrue("the 5-day line is drawn", chart.isIs5OLFS() && !chart.ismOlUnitCacheEmpty());
        // It holds today and the four trading days before, each day's line ending at its close.
        Market.Instrument tencent = ShellTestApp.server.market.get("E00700");
        final List<Float> closes = new ArrayList<>();
        for (Market.Bar b : tencent.bars.subList(tencent.bars.size() - 4, tencent.bars.size())) closes.add((float) b.close);
        closes.add((float) tencent.last());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return closes.equals(dayCloses(chart));
            }
        });
        assertEquals(closes, dayCloses(chart));

        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 3);
        final int dayCandles = candles(chart).size();
        assertTrue("day candles: " + dayCandles, dayCandles >= 3);
        tab(page, "rbZk").setChecked(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return candles(chart).size() > 1 && candles(chart).size() < dayCandles;
            }
        });
        assertTrue("week candles are fewer than day candles", candles(chart).size() > 1 && candles(chart).size() < dayCandles);

        // The minute period chosen in its pop-up (a tap on the shown minute tab opens it; the
        // first tap only arms it): 5 minutes, kept.
        tab(page, "rbMinute").performClick();
        tab(page, "rbMinute").performClick();
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the minute periods", periods);
        ((RadioButton) periods.getContentView().findViewById(R.id.tv_minute05)).setChecked(true);
        assertEquals(5, MarketsUtils.getSelectMinKlineType(host));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !candles(chart).isEmpty() && candles(chart).get(0).m_minute > 0;
            }
        });
        assertTrue("5-minute candles", !candles(chart).isEmpty() && candles(chart).get(0).m_minute > 0);

        // The price adjustment, chosen in the chart settings dialog, is kept and the chart reloaded:
        // backward, the candles since the stock's dividend are raised by it.
        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 3);
        final float unadjusted = lastClose(chart);
        ((View) holderField(page, "fuquan_text")).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        View settingsView = settings.getWindow().getDecorView();
        assertTrue(texts(settingsView).toString(), texts(settingsView).containsAll(java.util.Arrays.asList(
                host.getString(R.string.stock_qfq), host.getString(R.string.stock_bfq))));
        assertNull("no other dialog's views", settings.findViewById(R.id.sure_tv));
        ((RadioButton) byWord(settingsView, R.string.stock_hfq)).setChecked(true);
        idle(20);
        assertEquals(2, MarketsUtils.getFuQuanSeleted(host, -1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return lastClose(chart) != unadjusted;
            }
        });
        assertTrue("the adjusted day candles", lastClose(chart) > unadjusted);

        // A US stock: the session chosen above the intraday chart is kept and its line requested.
        StockMainFragment us = open("NAAPL");
        final MyCandleChart usChart = chartOf(us);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !usChart.ismOlUnitCacheEmpty();
            }
        });
        assertFalse("the US intraday line", usChart.ismOlUnitCacheEmpty());
        // A tap on the shown intraday tab opens the session choice (the first tap only arms it).
        tab(us, "rbFs").performClick();
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == periods) {
            tab(us, "rbFs").performClick();
        }
        PopupWindow sessions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the session choice", sessions);
        // Each session shows its own minutes, its tab its name: no trade before the open, the data's
        // minutes from 09:30 to 16:00 in regular hours.
        session(us, sessions, R.id.tv_panqian, "Pre", 0);
        assertEquals(1, StockUtil.currentPanHouType);
        java.util.Set<String> regular = new java.util.HashSet<>();
        for (Market.Tick t : ShellTestApp.server.market.get("NAAPL").ticks) {
            if (t.time.compareTo("093000") >= 0 && t.time.compareTo("160000") < 0) regular.add(t.time.substring(0, 4));
        }
        tab(us, "rbFs").performClick();
        session(us, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.tv_panzhong, "Regular", regular.size());
    }

    /** Chooses a US session in its shown choice: the intraday line shows its points, the tab its name. */
    private static void session(StockMainFragment page, PopupWindow sessions, int choice, String name, final int points) throws Exception {
        ((RadioButton) sessions.getContentView().findViewById(choice)).setChecked(true);
        final List<?> line = (List<?>) field(chartOf(page), null, "olUnits");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return line.size() == points;
            }
        });
        assertEquals(points, line.size());
        String tab = tab(page, "rbFs").getText().toString();
        assertTrue(tab, tab.startsWith(name));
    }

    /** The last price of each day of the chart's 5-day line (a day starts where the minute goes back). */
    private static List<Float> dayCloses(MyCandleChart chart) throws Exception {
        List<Float> closes = new ArrayList<>();
        List<?> points = (List<?>) field(chart, null, "olUnits");
        for (int k = 0; k < points.size(); k++) {
            com.evdevan.comm.service.reportService.stockdata.OL_Unit u = (com.evdevan.comm.service.reportService.stockdata.OL_Unit) points.get(k);
            if (k + 1 == points.size() || ((com.evdevan.comm.service.reportService.stockdata.OL_Unit) points.get(k + 1)).m_time < u.m_time) closes.add(u.m_price);
        }
        return closes;
    }

    /**
     * The day chart's indicator row shows the moving averages of its candles, and the
     * server's trading signals (a close above all before it buys, below all sells) reach the chart.
     */
    @Test
    public void theDayChartShowsItsAveragesAndTradingSignals() throws Exception {
        final StockMainFragment page = open("E00700");
        final MyCandleChart chart = chartOf(page);
        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 5);
        final List<KLine_Unit> bars = candles(chart);
        float sum = 0;
        for (int i = bars.size() - 5; i < bars.size(); i++) sum += bars.get(i).m_close;
        final String sma5 = "SMA5:" + ReportBase.formatPrice("E00700", sum / 5);
        final TextView row = (TextView) holderField(page, "tv_sma5");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sma5.equals(row.getText().toString());
            }
        });
        assertEquals(sma5, row.getText().toString());

        @SuppressWarnings("unchecked")
        final List<TradeingSignal> signals = (List<TradeingSignal>) field(chart, null, "signals");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !signals.isEmpty();
            }
        });
        List<String> expected = new ArrayList<>();
        double high = Double.NaN;
        double low = Double.NaN;
        Market.Instrument tencent = ShellTestApp.server.market.get("E00700");
        for (Market.Bar b : tencent.dailyBars(ShellTestApp.server.market.tradeDate)) {
            if (b.close > high) expected.add(b.date + " B");
            if (b.close < low) expected.add(b.date + " S");
            high = Double.isNaN(high) ? b.close : Math.max(high, b.close);
            low = Double.isNaN(low) ? b.close : Math.min(low, b.close);
        }
        List<String> shown = new ArrayList<>();
        for (TradeingSignal s : signals) shown.add(s.m_date + (s.m_type == TradeingSignal.BUY ? " B" : " S"));
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);
    }

    /** A tap on the chart at height y (from its top). */
    private static void tap(View chart, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, y, 0));
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, chart.getWidth() / 2f, y, 0));
    }

    /**
     * The day chart is shown at its height; a tap on its lower part switches the bottom
     * indicator (volume, MACD, KDJ), one above opens the big chart, which shows the trading signals.
     */
    @Test
    public void theDayChartSwitchesItsIndicatorAndOpensTheBigChart() throws Exception {
        StockMainFragment page = open("E00700");
        MyCandleChart chart = chartOf(page);
        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 5);
        assertTrue("the chart's height: " + chart.getHeight(), chart.getHeight() > 100);
        tap(chart, chart.getHeight() * 0.9f);
        assertEquals(2, field(chart, null, "kpi"));
        tap(chart, chart.getHeight() * 0.9f);
        assertEquals(3, field(chart, null, "kpi"));

        tap(chart, chart.getHeight() * 0.3f);
        Intent big = next();
        assertEquals(StockBigChartActivity.class.getName(), big.getComponent().getClassName());
        MyCandleChart bigChart = Robolectric.buildActivity(StockBigChartActivity.class, big).setup().get().findViewById(R.id.cv_kline);
        @SuppressWarnings("unchecked")
        final List<TradeingSignal> signals = (List<TradeingSignal>) field(bigChart, null, "signals");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !signals.isEmpty();
            }
        });
        assertFalse("the big chart's trading signals", signals.isEmpty());
    }

    /** A tap on the quote panel's ticks opens the full tick page of the stock's trades; its second tab the volume at each price. */
    @Test
    public void ticksAndPriceDistribution() throws Exception {
        StockMainFragment page = open("E00700");
        View panel = ((View) holderField(page, "rl_bj")).findViewById(R.id.recycler_view);
        tap(panel, 1);
        Intent opened = next();
        assertEquals(TradeDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        final TradeDetailActivityNew ticks = Robolectric.buildActivity(TradeDetailActivityNew.class, opened).setup().get();
        final RecyclerView tickList = ticks.findViewById(R.id.mrv_stock_tradedetail);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickList.getAdapter() != null && tickList.getAdapter().getItemCount() > 0;
            }
        });
        List<Market.Tick> trades = ShellTestApp.server.market.get("E00700").ticks;
        assertEquals(trades.size(), tickList.getAdapter().getItemCount());
        // A trade's time shows its minute, then its trade type (a space for a plain trade): 15:01:08 as "15:01 ".
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < trades.size(); i++) {
            RecyclerView.ViewHolder row = tickList.getAdapter().createViewHolder(tickList, 0);
            tickList.getAdapter().bindViewHolder(row, i);
            times.append(texts(row.itemView).get(0)).append('|');
        }
        assertTrue(times.toString(), times.toString().contains("15:01 |") && times.toString().matches("(\\d\\d:\\d\\d \\|)+"));

        ticks.findViewById(R.id.tv_tab_fenjia).performClick();
        final RecyclerView[] prices = new RecyclerView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : ticks.getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && f.getClass().getSimpleName().equals("TradeSplitPriceFragment")) {
                        prices[0] = f.getView().findViewById(R.id.recycler_view);
                    }
                }
                return prices[0] != null && prices[0].getAdapter() != null && prices[0].getAdapter().getItemCount() > 0;
            }
        });
        assertNotNull(prices[0]);
        assertTrue("prices listed", prices[0].getAdapter().getItemCount() > 0);
    }

    /** The quote panel's five price levels, filled from a quote: the first level shows its bid and ask. */
    @Test
    public void theQuotePanelFillsItsPriceLevels() throws Exception {
        StockMainFragment page = open("E00700");
        ItemReport quote = new ItemReport();
        quote.m_buyPrice[0] = 380.2f;
        quote.m_sellPrice[0] = 380.4f;
        ((StockMingXiFenJiaViewHolder) field(field(page, StockMainFragment.class, "stockDetailTopViewAdapter"), null, "mFjMxHolder")).updateBaoJiaData(quote);
        View levels = (View) holderField(page, "rl_bj");
        assertTrue(((TextView) levels.findViewById(R.id.tv_buy_price_1)).getText().toString().startsWith("380.2"));
        assertTrue(((TextView) levels.findViewById(R.id.tv_sell_price_1)).getText().toString().startsWith("380.4"));
    }

    /**
     * An A+H stock: under its chart the paired A share shows its ticks and, on its second tab, its
     * volume at each price.
     */
    @Test
    public void theAPlusHPairShowsItsTicksAndPrices() throws Exception {
        final StockMainFragment page = open("E00939");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getView().findViewById(R.id.tv_ah_quote) != null;
            }
        });
        final View pair = page.getView().findViewById(R.id.ll_snapview_container_stockmain);
        assertTrue(texts(pair).toString(), texts(pair).toString().contains("A601939"));
        final RecyclerView ticks = pair.findViewById(R.id.recycler_view);
        final int trades = ShellTestApp.server.market.get("A601939").ticks.size();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticks.getAdapter().getItemCount() == trades;
            }
        });
        assertEquals(trades, ticks.getAdapter().getItemCount());

        ((RadioButton) pair.findViewById(R.id.rb_fenjia)).setChecked(true);
        final RecyclerView prices = pair.findViewById(R.id.recycler_view_fenjia);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prices.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue("the pair's prices", prices.getAdapter().getItemCount() > 0);
    }

    /**
     * An A share's and a B share's pages, whose quote comes over HTTP and not the quote socket,
     * are drawn, take the reply of their Connect notices, and show the title's price in their
     * market's decimals; A600519's Northbound notice shows.
     */
    @Test
    public void theAAndBSharePagesTakeTheirConnectNotices() throws Exception {
        for (String code : new String[]{"A600519", "B000001"}) {
            final StockMainFragment page = open(code);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return field(page, StockMainFragment.class, "mResponseAIH") != null;
                }
            });
            assertNotNull(field(page, StockMainFragment.class, "mResponseAIH"));
            final TextView price = host.findViewById(R.id.tv_stock_title_xj);
            final String last = String.format(java.util.Locale.US, "%.2f", ShellTestApp.server.market.get(code).last());
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return last.equals(price.getText().toString());
                }
            });
            assertEquals("the title's price in the market's decimals", last, price.getText().toString());
            java.util.List<?> ticks = ShellTestApp.server.market.get(code).ticks;
            String time = ((stubs.server.Market.Tick) ticks.get(ticks.size() - 1)).time;
            assertEquals("the quote's time", time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4),
                    ((TextView) host.findViewById(R.id.tv_time)).getText().toString());
            final View notice = page.getView().findViewById(R.id.tv_vcm_text);
            assertEquals("the Connect notice of " + code, code.equals("A600519"), notice != null && notice.isShown()
                    && ((TextView) notice).getText().toString().startsWith("Northbound trading of this stock"));
        }
    }

    /**
     * A Hong Kong stock's money tab shows the day's money flow and the brokers that
     * traded it; "more" opens the daily flows drawn as bars.
     */
    @Test
    public void theMoneyTabShowsTheFlowAndTheBrokers() throws Exception {
        StockMainFragment page = open("E00700");
        View money = bottomTab(page, R.string.stock_f10_zj, "Broker 8123");
        final TextView inflow = money.findViewById(R.id.main_inflow_tv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inflow.getText().toString().endsWith("万");
            }
        });
        assertTrue(inflow.getText().toString(), inflow.getText().toString().endsWith("万"));

        byWord(money, R.string.market_f10_money_more).performClick();
        Intent intent = next();
        assertEquals(F10MoneyActivity.class.getName(), intent.getComponent().getClassName());
        final BarChart bars = Robolectric.buildActivity(F10MoneyActivity.class, intent).setup().get().findViewById(R.id.money_bar_chart);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bars.getData() != null;
            }
        });
        assertTrue(bars.getData().getEntryCount() > 0);
    }

    /**
     * The money tab bound again, each holder with its own broker tracking: every one lists all the
     * stock's brokers once the answers are in, none cleared by the answer to another's request.
     */
    @Test
    public void everyBoundMoneyTabKeepsAllTheBrokers() throws Exception {
        StockMainFragment page = open("E00700");
        final List<View> holders = new ArrayList<>();
        holders.add(bottomTab(page, R.string.stock_f10_zj, "Broker 8123"));
        holders.add(item(page, R.id.ll_track_rows));
        holders.add(item(page, R.id.ll_track_rows));
        java.util.Set<Integer> brokers = new java.util.HashSet<>();
        for (Market.Tick t : ShellTestApp.server.market.get("E00700").ticks) if (t.broker != 0) brokers.add(t.broker);
        final int all = brokers.size();
        Callable<Boolean> listed = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (View holder : holders) {
                    if (((ViewGroup) holder.findViewById(R.id.ll_track_rows)).getChildCount() != all) return false;
                }
                return true;
            }
        };
        waitFor(listed);
        idle(50);
        assertTrue("each holder lists the " + all + " brokers", listed.call());
    }

    /** The notices tab lists the stock's notices; "more" opens all of them; a notice opens in the app's PDF reader. */
    @Test
    public void theNoticesTabListsTheNoticesAndOpensAll() throws Exception {
        StockMainFragment page = open("E00700");
        View notices = bottomTab(page, R.string.base_gong_gao, "Announcement of interim results");
        notices.findViewById(R.id.tv_bottom_more).performClick();
        Intent intent = next();
        assertEquals(StockNoticeActivity.class.getName(), intent.getComponent().getClassName());
        final StockNoticeActivity all = Robolectric.buildActivity(StockNoticeActivity.class, intent).setup().get();
        final ListView rows = (ListView) find(all.getWindow().getDecorView(), ListView.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        texts(all.getWindow().getDecorView());   // laid out, a row opens its document in the app's PDF reader
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        intent = next();
        assertEquals(PDFNewReadActivity.class.getName(), intent.getComponent().getClassName());
        final TopTitleView title = Robolectric.buildActivity(PDFNewReadActivity.class, intent).setup().get().findViewById(R.id.top_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.tv_title.getText().length() > 0;
            }
        });
        assertEquals(((NoticeInList) rows.getAdapter().getItem(rows.getHeaderViewsCount())).m_title + " 1 / 1", title.tv_title.getText().toString());
    }

    /** A stock without notices: its notices tab's "more" opens the list, whose empty page says so. */
    @Test
    public void aStockWithoutNoticesSaysSo() throws Exception {
        StockMainFragment page = open("E00939");
        bottomTab(page, R.string.base_gong_gao, "").findViewById(R.id.tv_bottom_more).performClick();
        final StockNoticeActivity notices = Robolectric.buildActivity(StockNoticeActivity.class, next()).setup().get();
        assertTrue(ShellTestApp.waitShown(notices.getWindow().getDecorView(), notices.getString(R.string.this_stock_has_no_notice), 8000));
    }

    /** The financials tab shows the statements' summary; a group's "more" opens its statement. */
    @Test
    public void theFinancialsTabShowsTheSummaryAndOpensAStatement() throws Exception {
        StockMainFragment page = open("E00700");
        View financials = bottomTab(page, R.string.stock_f10_cw, "经营现金流");
        // The second group is the income statement.
        ViewGroup rows = financials.findViewById(R.id.ll_bottom_rows);
        List<View> groups = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.rl_title).getVisibility() == View.VISIBLE) groups.add(rows.getChildAt(i));
        }
        assertEquals(texts(financials).toString(), 4, groups.size());
        View more = groups.get(1).findViewById(R.id.more_iv);
        assertTrue("the group's more shows", more.getWidth() > 0 && more.getHeight() > 0);
        more.performClick();
        Intent intent = next();
        assertEquals(FinanceDetailActivity.class.getName(), intent.getComponent().getClassName());
        final View statement = Robolectric.buildActivity(FinanceDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(statement).toString().contains("营业成本");
            }
        });
        assertTrue(texts(statement).toString(), texts(statement).toString().contains("营业成本"));
        assertFalse("the income statement alone, not the balance sheet", texts(statement).toString().contains("总资产"));
    }

    /** The stock page's trade-ring entry (NewStockTradeRingAdapter) shows under its label. */
    @Test
    public void theTradeRingEntryShowsItsLabel() throws Exception {
        StockMainFragment page = open("E00700");
        View ring = item(page, R.id.tradering_layout);
        assertNotNull("the trade-ring entry", ring);
        assertTrue(texts(ring).toString(), texts(ring).contains(page.getString(R.string.traderingtips)));
    }

    /** The diagnosis entry of the order book opens the stock's page at the home menu's address. */
    @Test
    public void theDiagnosisEntryOpensTheStocksH5Page() throws Exception {
        StockMainFragment page = open("E00700");
        byWord(item(page, R.id.tv_teletext), R.string.market_stock_diagnosis).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains(ShellTestApp.server.url() + "/ggzd?code=E00700"));
    }

    /** The detail window opened on the second row of my stocks: its title names that stock, its pager holds one page per stock of the list. */
    @Test
    public void theDetailWindowPagesThroughItsList() throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        final PortfolioLogic logic = PortfolioLogic.getInstance(main);
        final View root = main.getWindow().getDecorView();
        final Callable<RecyclerView.ViewHolder> second = new Callable<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder call() {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                RecyclerView rows = (RecyclerView) find(main.getCurFragment().getView(), RecyclerView.class);
                return rows == null || logic.casuallyBeans.size() < 3 ? null : rows.findViewHolderForAdapterPosition(1);
            }
        };
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return second.call() instanceof CommonViewHolder;
            }
        });
        // laid out again and tapped before the main looper runs: a reload while waiting leaves the rows without an adapter position until the next layout
        second.call().itemView.performClick();
        StockDetailsViewPagerActivity detail = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, next()).setup().get();
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.vp_stock_details);
        assertEquals(logic.casuallyBeans.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(logic.casuallyBeans.get(1).m_name, ((TextView) detail.findViewById(R.id.tv_title_stock_name)).getText().toString());
    }

    /** From the detail window's bottom menu, add the stock, set a price alert, remove it again. */
    @Test
    public void watchlistAndPriceAlert() throws Exception {
        open("E00005");
        final TextView mine = host.findViewById(R.id.tv_bottom_mystock);
        final Users.User demo = ShellTestApp.server.users.find("demo");
        assertFalse(demo.watch.contains("E00005"));
        mine.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return demo.watch.contains("E00005") && PortfolioLogic.getInstance(host).myStock.contains("E00005");
            }
        });
        assertTrue(demo.watch.contains("E00005"));
        assertEquals(host.getString(R.string.market_bottom_delete_mystock), mine.getText().toString());

        host.findViewById(R.id.tv_bottom_alert).performClick();
        Intent alert = next();
        assertEquals(StockPriceAlertActivity.class.getName(), alert.getComponent().getClassName());
        final StockPriceAlertActivity set = Robolectric.buildActivity(StockPriceAlertActivity.class, alert).setup().get();
        ((EditText) set.findViewById(R.id.et_alert_up)).setText("99.5");
        set.findViewById(R.id.btn_alert_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        assertTrue("the alert was saved", set.isFinishing());
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/tips/add"));

        mine.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !demo.watch.contains("E00005");
            }
        });
        assertFalse(demo.watch.contains("E00005"));
        assertEquals(host.getString(R.string.market_bottom_add_mystock), mine.getText().toString());
    }
}
