package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.service.newsService.NewsInList;
import com.ixnelia.gmm.ui.GMM_TradeLoginActivity;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.newstock.activity.NewStockTradeRingActivity;
import com.velverio.market.module.personal.activity.PersonalPushListActivity;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Method;

/**
 * Arriving pushes: a notification is counted in the message centre by its tp, HasNewMessageEvent is
 * posted (sticky), and a push with a PushSetUpNo is acknowledged to the server (/push/update), which lists
 * it in the message centre; a tapped trade-ring push opens the ring (whose page stops at a
 * certificate error and loads no mixed content), for a guest the trade login; a tapped
 * subscription push the served list of the stocks open for subscription; a tapped
 * push while the app is not running starts it, and the main window opens the push's page; a tapped margin
 * change opens the IPO page of its stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PushMessagesTest {

    private static void arrive(String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "title");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "message");
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void arrivingPushesAreCountedByTypeAndAcknowledged() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        int replies = MessageCenterUtils.unReadReplyCount;
        int notices = MessageCenterUtils.unReadStockCount;
        EventBus.getDefault().removeStickyEvent(HasNewMessageEvent.class);

        arrive("{\"tp\":\"commentreply\"}");
        arrive("{\"tp\":\"pts\",\"PushSetUpNo\":\"77\"}");

        assertEquals(replies + 1, MessageCenterUtils.unReadReplyCount);
        assertEquals(notices + 1, MessageCenterUtils.unReadStockCount);
        assertNotNull(EventBus.getDefault().getStickyEvent(HasNewMessageEvent.class));
        long end = System.currentTimeMillis() + 8000;
        while (ShellTestApp.server.http.hits("/push/update") < 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the push with a set-up number is acknowledged", ShellTestApp.server.http.hits("/push/update") >= 1);
        ShellTestApp.messageCentre().findViewById(R.id.rl_gjtx).performClick();   // and listed in the message centre's price alerts
        View root = ShellTestApp.opened(PersonalPushListActivity.class).getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(root).toString(), ShellTestApp.waitShown(root, "TENCENT (E00700) rose above 310.00", 8000));
    }

    @Test
    public void aTappedPushStartsTheAppAndOpensItsPage() throws Exception {
        MarketApplication.flag_is_app_restart = -1;   // the app is not running
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        tap.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":\"news\",\"id\":\"N1\",\"title\":\"Markets open\"}");
        tap.putExtra(JPushInterface.EXTRA_ALERT, "Markets open");
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashADActivity.class.getName(), start.getComponent().getClassName());
        FlashADActivity flash = Robolectric.buildActivity(FlashADActivity.class, start).setup().get();
        Intent main = shadowOf(flash).getNextStartedActivity();
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened;
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && (opened.getComponent() == null
                || !NewsDetailActivity.class.getName().equals(opened.getComponent().getClassName())));
        assertNotNull("the news page is opened", opened);
        assertEquals("N1", ((NewsInList) opened.getSerializableExtra("news")).m_nid);
    }

    @Test
    public void aCustomMessageWithoutExtrasLeavesTheAppRunning() {
        Intent custom = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        custom.putExtra(JPushInterface.EXTRA_MESSAGE, "message");
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), custom);
    }

    /** Taps a push of that extra while a logged-in user runs the app; the screen of that class it opens, or null. */
    private static Intent tapWhileRunning(String extra, Class<?> screen) throws Exception {
        ShellTestApp.login("demo", "demo1234");
        return tapWhileAppRuns(extra, screen);
    }

    /** Taps a push of that extra while the app runs; the screen of that class it opens, or null. */
    private static Intent tapWhileAppRuns(String extra, Class<?> screen) throws Exception {
        Robolectric.buildActivity(FlashADActivity.class).setup();   // the app runs
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        tap.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        Intent opened;
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && !screen.getName().equals(opened.getComponent().getClassName()));
        return opened;
    }

    @Test
    public void aTradeRingTapOpensTheRing() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        Intent opened = tapWhileAppRuns("{\"tp\":\"tradingringCustomMsg\"}", NewStockTradeRingActivity.class);
        assertNotNull("the ring is opened", opened);
        assertEquals(ShellTestApp.server.url() + "/TradingRing/", opened.getStringExtra("url"));
        opened = tapWhileAppRuns("{\"tp\":\"TradingRing\",\"id\":\"E02503\"}", NewStockTradeRingActivity.class);
        assertNotNull("the stock's ring is opened", opened);
        assertEquals(ShellTestApp.server.url() + "/TradingRing/?stockCode=E02503", opened.getStringExtra("url"));
    }

    /** The ring's page, which carries the session and the JS bridge, stops at a certificate error and loads no mixed content. */
    @Test
    public void theRingStopsAtACertificateErrorAndLoadsNoMixedContent() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        Intent opened = tapWhileAppRuns("{\"tp\":\"tradingringCustomMsg\"}", NewStockTradeRingActivity.class);
        NewStockTradeRingActivity ring = Robolectric.buildActivity(NewStockTradeRingActivity.class, opened).setup().get();
        WebView web = (WebView) ring.findViewById(R.id.webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(WebViewPageTest.loadsOnACertificateError(web));
    }

    /** The ring's page opens the detail of a new stock of type 6 with its calculator, of another type without. */
    @Test
    public void theRingOpensANewStocksDetailWithItsCalculatorForType6() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        Intent opened = tapWhileAppRuns("{\"tp\":\"tradingringCustomMsg\"}", NewStockTradeRingActivity.class);
        NewStockTradeRingActivity ring = Robolectric.buildActivity(NewStockTradeRingActivity.class, opened).setup().get();
        Object bridge = shadowOf((WebView) ring.findViewById(R.id.webview)).getJavascriptInterface("");
        Method introduce = bridge.getClass().getDeclaredMethod("goToStockIntroduce", String.class);
        introduce.setAccessible(true);
        introduce.invoke(bridge, "{\"stockid\":\"E09999\",\"stockname\":\"Stand-in Tech\",\"type\":6}");
        assertTrue(shadowOf(ring).getNextStartedActivity().getBooleanExtra("isShowCalculator", false));
        introduce.invoke(bridge, "{\"stockid\":\"E09999\",\"stockname\":\"Stand-in Tech\",\"type\":2}");
        assertFalse(shadowOf(ring).getNextStartedActivity().getBooleanExtra("isShowCalculator", true));
    }

    @Test
    public void aGuestsTradeRingTapOpensTheTradeLogin() throws Exception {   // the app starts with a guest
        Intent opened = tapWhileAppRuns("{\"tp\":\"tradingringCustomMsg\"}", GMM_TradeLoginActivity.class);
        assertNotNull("the trade login is opened", opened);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anIpoSubscribeTapOpensTheServedSubscriptionList() throws Exception {
        ShellTestApp.waitFor(() -> !MarketConfig.NewStock_Subscribe_URL.isEmpty(), 8000);   // the start asks for the subscription pages
        Intent opened = tapWhileRunning("{\"tp\":\"IPOSubscribe\"}", WebViewActivity.class);
        assertNotNull("the subscription list is opened", opened);
        assertTrue(ShellTestApp.fetch(opened.getStringExtra("url")).contains("Stand-in Tech (E09999)"));
    }

    @Test
    public void aMarginChangesTapOpensTheIpoPageOfItsStock() throws Exception {
        Intent opened = tapWhileRunning("{\"tp\":\"MarginChanges\",\"id\":\"E00700_Tencent\"}", NewStockDetailsActivity.class);
        assertNotNull("the IPO page is opened", opened);
        assertEquals("E00700", opened.getStringExtra("stockCode"));
        assertTrue(opened.getStringExtra("stockName"), opened.getStringExtra("stockName").startsWith("Tencent("));
    }
}
