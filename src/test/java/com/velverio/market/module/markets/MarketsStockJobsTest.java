package com.velverio.market.module.markets;

import static com.velverio.market.module.markets.MarketsRankJobsTest.find;
import static com.velverio.market.module.markets.MarketsTabJobsTest.idle;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.activity.StockDetailsViewPagerActivity;
import com.velverio.market.module.markets.activity.StockPriceAlertActivity;
import com.velverio.market.module.markets.activity.TradeDetailActivityNew;
import com.velverio.market.module.markets.fragment.StockDetailLoadingFragment;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.markets.view.kline.MyCandleChart;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.util.MarketDialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Users;

/**
 * Jobs 6 to 8 of the markets part, on the stock detail window opened as the app opens it, with the
 * user logged in and the quote socket connected: the charts, the ticks and the price distribution,
 * the watchlist and the price alert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsStockJobsTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        ServerManager.setRdsRealOrDelayAdress(RuntimeEnvironment.getApplication(), ShellTestApp.server.rds.address(), -1);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("demo");
        ((EditText) login.findViewById(R.id.login_secret)).setText("demo1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Users.User demo = ShellTestApp.server.users.find("demo");
        JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        user.setString("key_UserName", demo.uid);
        user.setString("key_pad", Base64.encodeToString(user.getString("session", "").getBytes(), Base64.NO_WRAP));
        final CountDownLatch connected = new CountDownLatch(1);
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean ok) {
                connected.countDown();
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        host = login;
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

    /** Opens the detail window of one stock as a tap on a quote does; returns its stock page. */
    private StockMainFragment open(String name, String code, String type) throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        MarketActivityStartUtils.startStockDetailActivity(host, name, code, type);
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

    /** A chart tab (field of the quote panel's holder: rbFs, rb5FS, rbRk, rbZk, rbMinute). */
    private static RadioButton tab(StockMainFragment page, String name) throws Exception {
        Field a = StockMainFragment.class.getDeclaredField("stockDetailTopViewAdapter");
        a.setAccessible(true);
        Object adapter = a.get(page);
        Field h = adapter.getClass().getDeclaredField("holder");
        h.setAccessible(true);
        Object holder = h.get(adapter);
        Field b = holder.getClass().getDeclaredField(name);
        b.setAccessible(true);
        return (RadioButton) b.get(holder);
    }

    /** The chart of the page's quote panel. */
    private static MyCandleChart chartOf(StockMainFragment page) throws Exception {
        Field f = StockMainFragment.class.getDeclaredField("stockDetailTopViewAdapter");
        f.setAccessible(true);
        return ((com.velverio.market.module.markets.stock.adapter.StockDetailTopViewAdapter) f.get(page)).getmCvKLine();
    }

    private static int bars(MyCandleChart chart) throws Exception {
        Field f = MyCandleChart.class.getDeclaredField("bars");
        f.setAccessible(true);
        return ((List<?>) f.get(chart)).size();
    }

    private static float lastClose(MyCandleChart chart) throws Exception {
        Field f = MyCandleChart.class.getDeclaredField("bars");
        f.setAccessible(true);
        return ((java.util.Vector<com.evdevan.comm.service.reportService.stockdata.KLine_Unit>) f.get(chart)).lastElement().m_close;
    }

    private static void awaitBars(final MyCandleChart chart, final int atLeast) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return bars(chart) >= atLeast;
            }
        });
    }

    /** Job 6: intraday, 5-day, day, week and minute charts, the price adjustment and the US sessions. */
    @Test
    public void job6StockDetailCharts() throws Exception {
        StockMainFragment page = open("腾讯控股", "E00700", "S");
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

        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 3);
        int days = bars(chart);
        assertTrue("day candles: " + days, days >= 3);
        tab(page, "rbZk").setChecked(true);
        idle(20);
        awaitBars(chart, 2);
        assertTrue("week candles are fewer than day candles", bars(chart) > 1 && bars(chart) < days);

        MarketsUtils.saveSelectMinKlineType(host, 5);
        tab(page, "rbMinute").setChecked(true);
        idle(20);
        awaitBars(chart, 1);
        assertTrue("5-minute candles", bars(chart) >= 1);

        // The price adjustment, chosen in the chart settings dialog, is kept and the chart reloaded:
        // backward, the candles since the stock's dividend are raised by it.
        tab(page, "rbRk").setChecked(true);
        awaitBars(chart, 3);
        final float unadjusted = lastClose(chart);
        MarketDialogUtils.showKlineSetDialog(host, new ItemBaseInfo("E00700", "腾讯控股", "S"), "day", page);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((RadioButton) settings.findViewById(R.id.rb_hfq)).setChecked(true);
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
        StockMainFragment us = open("Apple", "NAAPL", "S");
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
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) {
            tab(us, "rbFs").performClick();
        }
        PopupWindow sessions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the session choice", sessions);
        ((RadioButton) sessions.getContentView().findViewById(R.id.tv_panhou)).setChecked(true);
        idle(20);
        assertEquals(2, StockUtil.currentPanHouType);
        assertFalse(usChart.ismOlUnitCacheEmpty());
    }

    /** Job 7: the full tick page lists the stock's trades; its second tab the volume at each price. */
    @Test
    public void job7TicksAndPriceDistribution() throws Exception {
        ItemBaseInfo info = new ItemBaseInfo("E00700", "腾讯控股", "S");
        TradeDetailActivityNew.startActivity(host, info, 300f, 0, 0);
        final TradeDetailActivityNew ticks = Robolectric.buildActivity(TradeDetailActivityNew.class, next()).setup().get();
        final RecyclerView tickList = ticks.findViewById(R.id.mrv_stock_tradedetail);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickList.getAdapter() != null && tickList.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(ShellTestApp.server.market.get("E00700").ticks.size(), tickList.getAdapter().getItemCount());

        ticks.findViewById(R.id.tv_tab_fenjia).performClick();
        idle(10);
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

    /** Job 8: from the detail window's bottom menu, add the stock, set a price alert, remove it again. */
    @Test
    public void job8WatchlistAndPriceAlert() throws Exception {
        open("汇丰控股", "E00005", "S");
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
