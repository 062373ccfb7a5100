package com.velverio.market.module.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.github.mikephil.charting.charts.BarChart;
import com.pulltorefresh.library.PullToRefreshListView;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.PushAwardEvent;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.contest.activity.MoneyFlowActivity2;
import com.velverio.market.module.markets.activity.F10MoneyActivity;
import com.velverio.market.module.markets.activity.FinanceDetailActivity;
import com.velverio.market.module.markets.activity.LoginedOpenActivity;
import com.velverio.market.module.markets.activity.StockNoticeActivity;
import com.velverio.market.module.markets.activity.TenBigDealStockActivity;
import com.velverio.market.module.markets.stock.adapter.TenLevelBaoJiaAdapter;
import com.velverio.market.module.markets.stock.view.StockTrackView;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSConfig;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.velverio.market.view.ExclusiveSettingPopwindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;
import stubs.server.Users;

/**
 * Jobs 9 to 16 of the markets part, each opened the way the app opens it and loaded from the
 * stand-in server, and the empty and error pages they fall back to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MarketsDetailJobsTest {
    /**
     * One server for the class: the servers' reply of a main window is kept by the app for the
     * tests after it.
     */
    private static StubServer server;
    /** Requests before this test. */
    private int logStart;

    @Before
    public void setUp() {
        server = StubServer.start();
        logStart = server.http.log().size();
        ServerManager.default_jyb_server = server.url();
        ServerManager.default_news_server = server.url();
        ServerManager.default_h5_server = server.url();
    }

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Requests of path made in this test. */
    private int hits(String path) {
        List<String> log = server.http.log();
        int n = 0;
        for (String request : log.subList(logStart, log.size())) if (request.endsWith(" " + path)) n++;
        return n;
    }

    /** The screen that the job starts from. */
    private Activity host;

    /** The screen the job starts from (any of the app's screens). */
    private Activity host() {
        if (host == null) host = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    /** The activity that the last startActivity asked for, created and resumed. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(host()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static boolean shows(Activity a, String part) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
        for (String t : texts(root, new ArrayList<String>())) {
            if (t.contains(part)) return true;
        }
        return false;
    }

    /** Job 12: the notice list of a stock shows the server's notices of that stock. */
    @Test
    public void stockNoticesListTheStocksNotices() throws Exception {
        StockNoticeActivity.intentMe(host(), "E00700");
        final StockNoticeActivity notices = next(StockNoticeActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(notices, "Announcement of interim results");
            }
        }, 8000);
        assertTrue(shows(notices, "Announcement of interim results"));
    }

    /** Job 11: a statement group of the F10 finance list opens its statement table. */
    @Test
    public void financeDetailShowsTheStatement() throws Exception {
        MarketActivityStartUtils.startFinaceDetailActivity(host(), "腾讯控股", "E00700", "3", "");
        final Activity detail = next(FinanceDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(detail, "总资产");
            }
        }, 8000);
        assertTrue("the title names the stock and the statement", shows(detail, "腾讯控股(00700.HK)-"));
        assertTrue("the balance sheet (group 3)", shows(detail, "总资产") && !shows(detail, "净利润"));
        assertTrue(hits("/jybapp/F10Service/FinanceDetail") >= 1);
    }

    /** Job 10: the money flow screen loads the day's flow; "see more" lists the ten big deals. */
    @Test
    public void moneyFlowOpensTheTenBigDeals() throws Exception {
        host().startActivity(new Intent(host(), MoneyFlowActivity2.class));
        final MoneyFlowActivity2 flow = next(MoneyFlowActivity2.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits("/jybapp/price/getfundsflow") >= 1 && hits("/jybapp/price/ActiveStock") >= 1;
            }
        }, 8000);
        flow.findViewById(R.id.tv_see_more).performClick();
        Intent intent = shadowOf(flow).getNextStartedActivity();
        assertEquals(TenBigDealStockActivity.class.getName(), intent.getComponent().getClassName());
        final TenBigDealStockActivity deals = Robolectric.buildActivity(TenBigDealStockActivity.class, intent).setup().get();
        final ListView rows = ((PullToRefreshListView) deals.findViewById(R.id.ten_big_deal_listview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        }, 8000);
        assertTrue("the most traded stocks", rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 0);
    }

    /** Job 10: the F10 money flow page draws the stock's daily net flows as bars. */
    @Test
    public void f10MoneyFlowDrawsTheDailyFlows() throws Exception {
        F10MoneyActivity.startActivity(host(), "E00700");
        final F10MoneyActivity money = next(F10MoneyActivity.class);
        final BarChart bars = money.findViewById(R.id.money_bar_chart);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bars.getData() != null;
            }
        }, 8000);
        assertEquals(2, hits("/jybapp/F10Service/HistoryMoneyFlows"));
        assertNotNull(bars.getData());
        assertTrue(bars.getData().getEntryCount() > 0);
        assertEquals(View.GONE, money.findViewById(R.id.tv_no_capital).getVisibility());
    }

    private static <V extends View> List<V> find(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** The quote socket, signed in at the stand-in's quote server as the app does after start. */
    private void connectQuoteSocket() {
        String[] address = server.rds.address().split(":");
        MarketSocketService.getInstance().connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean success) {
            }
        }, new RDSConfig(address[0], Integer.parseInt(address[1]), "demo", "demo1234"));
    }

    /**
     * Job 9: the broker tracking panel, as the stock page's bottom views make it, lists the brokers
     * that traded the stock today (quote socket and HTTP).
     */
    @Test
    public void brokerTrackingListsTheDaysBrokers() throws Exception {
        connectQuoteSocket();
        final StockTrackView track = new StockTrackView(host(), "E00700");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(track, new ArrayList<String>()).toString().contains("Broker 8123");
            }
        }, 8000);
        String rows = texts(track, new ArrayList<String>()).toString();
        assertTrue(rows, rows.contains("Broker 8123"));
    }

    /** Job 16: the diagnosis entry of a stock's order book opens that stock's H5 page. */
    @Test
    public void theDiagnosisEntryOpensTheStocksH5Page() throws Exception {
        BaseConfig.GGZD_URL = server.url() + "/ggzd/index.html";
        TenLevelBaoJiaAdapter book = new TenLevelBaoJiaAdapter(host(), 1, false, new ItemBaseInfo("E00700", "腾讯控股", "S"));
        RecyclerView.ViewHolder holder = book.onCreateViewHolder(new FrameLayout(host()), 0);
        View row = holder.itemView;
        row.findViewById(R.id.tv_teletext).performClick();
        Intent web = shadowOf(host()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains(server.url() + "/ggzd/index.html?code=E00700"));
    }

    /** Job 13: a signed-in user binds a phone: picture code, text code, then the check binds it. */
    @Test
    public void bindingAPhoneKeepsItOnTheAccount() throws Exception {
        Users.User demo = server.users.find("demo");
        JYB_User prefs = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString("uid", demo.uid);
        prefs.setString("session", server.users.open(demo));
        MarketActivityStartUtils.startNewSetPhoneActivity(host());
        final LoginedOpenActivity open = next(LoginedOpenActivity.class);
        ((EditText) open.findViewById(R.id.et_ph)).setText("13800138000");
        assertTrue("a complete number enables the code button", open.findViewById(R.id.bt_getcode).isEnabled());
        open.findViewById(R.id.bt_getcode).performClick();
        final Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(captcha.getWindow().getDecorView(), ImageView.class, new ArrayList<ImageView>()).get(0).getDrawable() != null;
            }
        }, 8000);
        assertNotNull("the picture code is shown", find(captcha.getWindow().getDecorView(), ImageView.class, new ArrayList<ImageView>()).get(0).getDrawable());
        find(captcha.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("7Q4K");
        find(captcha.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits("/jybapp/user/BindMobile") >= 1;
            }
        }, 8000);
        ((EditText) open.findViewById(R.id.et_code)).setText("123456");
        open.findViewById(R.id.bt_next).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return open.isFinishing();
            }
        }, 8000);
        assertTrue("a checked code closes the screen", open.isFinishing());
        assertEquals("13800138000", demo.phone);
        assertEquals(1, prefs.getInt("u_phone_verified", 0));
    }

    /** Job 14: the first-run settings keep colours and quote style, and a new language restarts the app. */
    @Test
    public void firstRunSettingsKeepTheChoices() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        new ExclusiveSettingPopwindow(main).show();
        Dialog settings = ShadowDialog.getLatestDialog();
        int language = LanguageUtil.getInstance().getLanguageType() == 3 ? 2 : 3;
        settings.findViewById(language == 3 ? R.id.tcn_rl : R.id.scn_rl).performClick();
        settings.findViewById(R.id.hk_color_rl).performClick();
        settings.findViewById(R.id.teletext_rl).performClick();
        settings.findViewById(R.id.market_exclusive1_tv_text).performClick();
        assertEquals("green up, red down", 1, JPreferences.getInstance(main).getInt("hzldfg", 0));
        assertEquals("quotes as teletext", 2, StockViewUtil.getStockStyle(main));
        settings.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(language, LanguageUtil.getInstance().getLanguageType());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** Job 15: a contest award push shows the award notice; opening it asks for the user's prizes. */
    @Test
    public void anAwardPushShowsTheAwardNotice() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EventBus.getDefault().post(new PushAwardEvent("##unm## is number ##rank## of ##matchname##: ##award##",
                "{matchname:'Stand-in Cup|', matchno:'M001', unm:'demo|', uid:'10001', week:'2|', rank:'3|', award:'500|'}"));
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                texts(notice.getWindow().getDecorView(), new ArrayList<String>()).contains("demo is number 3 of Stand-in Cup: 500"));
        notice.findViewById(R.id.award_open_iv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits("/jybapp/Match/MyAllPrize") >= 1;
            }
        }, 8000);
        assertEquals(1, hits("/jybapp/Match/MyAllPrize"));
    }

    /** A stock without notices: the list's empty page says so. */
    @Test
    public void aStockWithoutNoticesSaysSo() throws Exception {
        StockNoticeActivity.intentMe(host(), "E00939");
        final StockNoticeActivity notices = next(StockNoticeActivity.class);
        final String none = notices.getString(R.string.this_stock_has_no_notice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(notices, none);
            }
        }, 8000);
        assertTrue(shows(notices, none));
    }

    /** The F10 money flow of a code the server refuses shows that there is no data. */
    @Test
    public void f10MoneyFlowOfAnUnknownCodeShowsNoData() throws Exception {
        F10MoneyActivity.startActivity(host(), "E99999");
        final F10MoneyActivity money = next(F10MoneyActivity.class);
        final View noData = money.findViewById(R.id.tv_no_capital);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        }, 8000);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
