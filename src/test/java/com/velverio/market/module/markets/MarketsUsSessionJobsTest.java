package com.velverio.market.module.markets;

import static com.velverio.market.module.base.ui.LoginAndWatchlistTest.holder;
import static com.velverio.market.module.base.ui.LoginAndWatchlistTest.layout;
import static com.velverio.market.module.base.ui.LoginAndWatchlistTest.row;
import static com.velverio.market.module.markets.MarketsStockTabsTest.open;
import static com.velverio.market.module.markets.MarketsTabJobsTest.idle;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.portfolio.adapter.CommonViewHolder;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Market;

/**
 * The stock page opened from the home tab's stock search, after the app's start and the user's login: a US
 * stock's sessions (its first chart, tick list and price distribution), and its row's after-hours fields in the
 * watch list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsUsSessionJobsTest {

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    /**
     * The app started (a new process: no session chosen yet), in simplified Chinese with the chart page if chinese
     * (chosen in the first-run settings, which start the main window again), and demo logged in, back on the main
     * window with the quote socket logged in.
     */
    static Activity startAndLogIn(boolean chinese) throws Exception {
        StockUtil.currentPanHouType = -1;
        StockUtil.setUSMarkterStatus(null);
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        ActivityController<MainTabActivity> window = Robolectric.buildActivity(MainTabActivity.class).setup();
        if (chinese) {
            // the first-run settings, which the main window shows on the app's first start
            Dialog settings = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.scn_rl) != null) settings = d;
            assertNotNull("the first-run settings are shown", settings);
            settings.findViewById(R.id.scn_rl).performClick();
            settings.findViewById(R.id.stock_rl).performClick();
            settings.findViewById(R.id.market_exclusive1_tv_text).performClick();
            settings.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            window = Robolectric.buildActivity(MainTabActivity.class, shadowOf(window.get()).getNextStartedActivity()).setup();
        }
        Activity host = window.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication()));
            }
        });
        window.pause();
        ShellTestApp.login("demo", "demo1234");
        window.resume();
        final CountDownLatch connected = new CountDownLatch(1);
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean ok) {
                connected.countDown();
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        // The main window asks for the user's quote rights as it shows again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return JYB_User.getInstance(RuntimeEnvironment.getApplication()).getInt("user_us_powerType", 0) == 1;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return host;
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The counts the page shows for the session: intraday points, ticks in the tick list, price rows of the distribution (-1 before its answer). */
    private static List<Integer> shown(Object chart, Object ticksAndPrices) throws Exception {
        RDSItemPriceStatisticsDataBean prices = (RDSItemPriceStatisticsDataBean) field(ticksAndPrices, "mDataBean");
        return Arrays.asList(((List<?>) field(chart, "olUnits")).size(), ((List<?>) field(ticksAndPrices, "tradeTickVector")).size(),
                prices == null ? -1 : prices.getStext().getData().getList().size());
    }

    /**
     * A US stock while its market trades: the first chart, the tick list and the price distribution are of
     * the session its label names, as the app reads the market's state (regular hours: that session's trades),
     * and follow the state when the market closes (after hours: no trade); regular hours chosen, each shows that
     * session's trades again.
     */
    @Test
    public void aUsStockShowsTheTradesOfTheSessionItNames() throws Exception {
        ShellTestApp.server.market.setStatus("N", "T");
        Activity host = startAndLogIn(false);
        // the watch list, where the app asks the markets' states
        ((RadioButton) host.findViewById(R.id.rb_self)).setChecked(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PortfolioLogic.getInstance(RuntimeEnvironment.getApplication()).states.N.isEmpty();
            }
        });
        StockMainFragment page = open(host, "NAAPL");
        Object top = field(page, "stockDetailTopViewAdapter");
        final Object chart = field(top, "mCvKLine");
        final Object ticksAndPrices = field(top, "mFjMxHolder");
        RadioButton sessionTab = (RadioButton) field(field(top, "holder"), "rbFs");
        ((RadioButton) field(ticksAndPrices, "mRbWD")).setChecked(true);   // the price distribution
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Float) field(chart, "preClose") != 0 && shown(chart, ticksAndPrices).get(2) >= 0;
            }
        });
        Set<String> minutes = new HashSet<>(), prices = new HashSet<>();
        int ticks = 0;
        for (Market.Tick t : ShellTestApp.server.market.get("NAAPL").ticks) {
            if (t.time.compareTo("093000") < 0 || t.time.compareTo("160000") >= 0) continue;
            minutes.add(t.time.substring(0, 4));
            prices.add(String.valueOf(t.price));
            ticks++;
        }
        final List<Integer> regular = Arrays.asList(minutes.size(), ticks, prices.size());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return regular.equals(shown(chart, ticksAndPrices));
            }
        });
        assertEquals(page.getString(R.string.panzhong), sessionTab.getText().toString());
        assertTrue(regular.get(1) > 0);
        assertEquals(regular, shown(chart, ticksAndPrices));

        // The market closes while the page is open. The intraday tab shows its ticks (at a phone's size), at rest where
        // the app's scroll of their last answer left them (their last row, or 1px off their top when that answer came to
        // an empty list): a drag down that starts on them, as long as they are scrolled, takes them to their top, not the
        // page. With the price distribution shown again, a pull that starts on the price header above the chart refreshes
        // the page, which asks the market's state again and shows the after-hours session (no trade) in its chart and
        // price distribution.
        ShellTestApp.server.market.setStatus("N", "C");
        ((RadioButton) field(ticksAndPrices, "mRbMX")).setChecked(true);
        final RecyclerView tickList = (RecyclerView) field(ticksAndPrices, "recyclerView_mingxi");
        // at rest when the drag starts: checked after the main looper's last run, as a tick answer handled in it scrolls again
        long end = System.currentTimeMillis() + 20000;
        while (!(tickList.getAdapter().getItemCount() > 0 && !tickList.getLayoutManager().isSmoothScrolling()
                && tickList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) && System.currentTimeMillis() < end) {
            idle(1);
        }
        View refresh = (View) field(page, "refreshLayout");
        layout(refresh.getRootView());
        assertTrue(tickList.isShown() && tickList.canScrollVertically(-1));
        int[] ticksAt = new int[2], refreshAt = new int[2];
        tickList.getLocationInWindow(ticksAt);
        refresh.getLocationInWindow(refreshAt);
        pull(refresh, ticksAt[1] - refreshAt[1] + tickList.getHeight() / 2f, 600 + tickList.computeVerticalScrollOffset());
        assertEquals(RefreshState.None, field(refresh, "state"));
        assertFalse(tickList.canScrollVertically(-1));
        ((RadioButton) field(ticksAndPrices, "mRbWD")).setChecked(true);
        pull(refresh, 0);
        waitFor(() -> page.getString(R.string.after_market).equals(sessionTab.getText().toString())
                && shown(chart, ticksAndPrices).get(0) == 0 && shown(chart, ticksAndPrices).get(2) == 0);
        assertEquals(page.getString(R.string.after_market), sessionTab.getText().toString());
        assertEquals(Arrays.asList(0, 0), Arrays.asList(shown(chart, ticksAndPrices).get(0), shown(chart, ticksAndPrices).get(2)));

        // A tap on the shown intraday tab opens the session choice (the first tap only arms it); regular hours
        // chosen after the close show that session's trades again.
        sessionTab.performClick();
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) sessionTab.performClick();
        PopupWindow sessions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) sessions.getContentView().findViewById(R.id.tv_panzhong)).setChecked(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return regular.equals(shown(chart, ticksAndPrices));
            }
        });
        // the chosen label's first word (in English), or the whole label once the page shows the session again
        assertTrue(sessionTab.getText().toString(), page.getString(R.string.panzhong).startsWith(sessionTab.getText().toString()));
        assertEquals(regular, shown(chart, ticksAndPrices));
        // The ticks shown again on their last row (after the drag on them), a pull that starts on the header refreshes
        // the page.
        ((RadioButton) field(ticksAndPrices, "mRbMX")).setChecked(true);
        layout(refresh.getRootView());
        assertTrue(tickList.canScrollVertically(-1));
        pull(refresh, 0);
        assertEquals(RefreshState.Refreshing, field(refresh, "state"));
    }

    /**
     * The watch list follows the US market's state while it is open: back from APPLE's page (which read the
     * state while the market traded), NAAPL's row shows no extended-hours fields; the market closed and the list
     * pulled to refresh, the app asks the state again and the row shows the after-hours price.
     */
    @Test
    public void theWatchListShowsAfterHoursPricesOnceTheUsMarketCloses() throws Exception {
        ShellTestApp.server.market.setStatus("N", "T");
        MainTabActivity host = (MainTabActivity) startAndLogIn(false);
        ((RadioButton) host.findViewById(R.id.rb_self)).setChecked(true);
        final PortfolioLogic logic = PortfolioLogic.getInstance(host);
        waitFor(() -> !logic.states.N.isEmpty());
        // APPLE's page opened and left (the window that shows it stopped and destroyed, as the system does on back)
        Activity detail = open(host, "NAAPL").getActivity();
        ReflectionHelpers.callConstructor(ActivityController.class, from(Activity.class, detail),
                from(Intent.class, detail.getIntent())).pause().stop().destroy();
        ((RadioButton) host.findViewById(R.id.rb_self)).setChecked(true);
        final View root = host.getWindow().getDecorView();
        final CommonViewHolder[] naapl = {null};
        waitFor(() -> {
            layout(root);
            naapl[0] = holder(root, row(logic, "NAAPL"));
            return naapl[0] != null && !"--".equals(naapl[0].tv_xj.getText().toString());
        });
        assertEquals("T", StockUtil.getUSMarkterStatus());
        assertEquals(View.GONE, naapl[0].tv_panhouxj.getVisibility());

        ShellTestApp.server.market.setStatus("N", "C");
        pull((View) field(host.getCurFragment(), "smartRefreshLayout"), 0);
        waitFor(() -> {
            layout(root);
            naapl[0] = holder(root, row(logic, "NAAPL"));
            return naapl[0] != null && naapl[0].tv_panhouxj.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, naapl[0].tv_panhouxj.getVisibility());
        assertEquals(ReportBase.formatPrice("NAAPL", (float) ShellTestApp.server.market.get("NAAPL").last()),
                naapl[0].tv_panhouxj.getText().toString());
    }

    /**
     * A US stock's page stays up as its market opens: the page, refreshed, reads regular hours and draws the order
     * book (five levels from the quote server), the levels past the fifth with no quote.
     */
    @Test
    public void aUsOrderBookOfFiveLevelsIsDrawnOnceTheMarketOpens() throws Exception {
        ShellTestApp.server.market.setStatus("N", "C");
        Activity host = startAndLogIn(false);
        ((RadioButton) host.findViewById(R.id.rb_self)).setChecked(true);
        waitFor(() -> !PortfolioLogic.getInstance(RuntimeEnvironment.getApplication()).states.N.isEmpty());
        StockMainFragment page = open(host, "NAAPL");
        View refresh = (View) field(page, "refreshLayout");
        // the order book scrolled to and back to the page's top
        TextView[] bids = (TextView[]) field(field(field(page, "tenLevelBaoJiaAdapter"), "baojia"), "mTvBuyPrice");
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        for (int i = 0; bids[1] == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(refresh.getRootView());
        }
        list.scrollToPosition(0);
        layout(refresh.getRootView());

        ShellTestApp.server.market.setStatus("N", "T");
        pull(refresh, 0);
        String best = ReportBase.formatPrice("NAAPL", (float) ShellTestApp.server.market.get("NAAPL").last());
        waitFor(() -> best.equals(bids[1].getText().toString()));
        assertEquals(best, bids[1].getText().toString());
        assertEquals("--", bids[6].getText().toString());
    }

    /** Drags the view down from y (in the view) and lets go, as a person pulls to refresh. */
    private static void pull(View v, float y) {
        pull(v, y, 600);
    }

    /** Drags the view down by dy from y (in the view) and lets go. */
    private static void pull(View v, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + 50, y + dy, y + dy};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, actions[k], v.getWidth() / 2f, ys[k], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
