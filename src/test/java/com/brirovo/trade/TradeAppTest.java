/*
 * Robolectric tests of the trading SDK against a StubServer. setUp points the front and IP lookup
 * URLs at the server, clears the channel id and drops the EnvironmentConfig singleton by
 * reflection, so each test starts with no brokers loaded. tearDown clears the navigator's listener
 * and stops the server. initAndWait runs TradeApp.init and polls until the config has both its
 * channel map and its extra parameters. The tests open pages through TradeNavigator or
 * CordovaWebActivity.launch, build them from the started intents with open, and call the
 * WebCordovaPlugin bridge directly, collecting its answers in Replies.
 */
package com.brirovo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirovo.sdk.cordova.RefreshTitleBar;
import com.brirovo.trade.activity.CordovaWebActivity;
import com.brirovo.trade.activity.ServiceActivity;
import com.brirovo.trade.fragment.PositionH5Fragment;
import com.brirovo.trade.navigation.TradeNavigator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** H5 trading beyond the README's example (LibraryExample): the pages' bridge, the environment switch, a page opened before the SDK loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeAppTest {
    private StubServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlConstants.qhtBaseUrl = server.url() + "/qht/";
        // These static fields outlive a test, so each value the tests depend on is set again here.
        UrlConstants.channelId = "";
        EnvironmentConfig.ipInfoUrl = server.url() + "/service/getIpInfo.php";
        Field instance = EnvironmentConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the private static instance clears the singleton an earlier test filled with
        // channel codes and brokers.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // The navigator is a singleton that holds the listener, so the listener is cleared to keep
        // one test's event list out of the next.
        TradeNavigator.getInstance().setListener(null);
        server.stop();
    }

    /**
     * TradeApp.init sends its two requests to the front; Volley hands the replies over, and lets the
     * second (identical) request go, on the main looper.
     */
    private void initAndWait(String path) throws InterruptedException {
        TradeApp.init(app);
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        long end = System.currentTimeMillis() + 10000;
        // This loop ends when both fields are set, when the server has seen two hits on the path,
        // or after ten seconds.
        while ((config.channelMap == null || config.extraParams == null) && server.http.hits(path) < 2
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Up to 25 more rounds of 20 ms let replies that came with the second hit be delivered on
        // the looper; with an unknown channel the fields stay empty and this loop simply runs out.
        for (int i = 0; i < 25 && (config.channelMap == null || config.extraParams == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aTradePageNeedsTheChannelFirst() throws Exception {
        initAndWait("/qht/");
        // The channel code is cleared after loading, so the rejection comes from openTradePage
        // itself: it shows a toast and starts no activity.
        EnvironmentConfig.getInstance().channelCode = "";

        TradeNavigator.getInstance().openTradePage(activity, 101, "66001234", "00700", "HK");

        assertEquals("渠道号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnknownChannelLeavesTheBrokersUnloaded() throws Exception {
        EnvironmentConfig.getInstance().channelCode = "NOPE";
        EnvironmentConfig.getInstance().setEnvironment(0);
        initAndWait("/qht/NOPE");

        assertNull(EnvironmentConfig.getInstance().channelMap);
        assertTrue(server.http.hits("/qht/NOPE") > 0);
    }

    /**
     * Fills the three fields whose values loadAccountInfo later returns as the USER_ID and the TCC
     * phone, and whose channel code appears in channelNo.
     */
    private void signIn(EnvironmentConfig config) {
        config.channelCode = "QHT01";
        config.deviceId = "13800000000";
        config.serverAddress = "U1001";
    }

    /** Starts the page the intent names, as the system would, and lets Cordova load its URL. */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((SystemWebView) page.findViewById(R.id.cordovaWebView)).getLastLoadedUrl();
    }

    /** What a page's JavaScript gets back from a bridge action. */
    private static class Replies extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Replies(Activity page) {
            super("cb1", ((SystemWebView) page.findViewById(R.id.cordovaWebView)).getCordovaWebView());
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }
    }

    private static CordovaPlugin plugin(Activity page, String name) {
        return ((SystemWebView) page.findViewById(R.id.cordovaWebView)).getCordovaWebView().getPluginManager().getPlugin(name);
    }

    /** The string a plugin answered with (Cordova sends it quoted). */
    private static String text(PluginResult result) throws Exception {
        // The plugin's message is a JSON-quoted string; wrapping it in brackets and parsing it as
        // an array unquotes it, so a message "\"x\"" reads back as x.
        return new JSONArray("[" + result.getMessage() + "]").getString(0);
    }

    private static JSONArray args(String json) throws Exception {
        // Bridge actions read their arguments from the first element, so the object is wrapped in
        // a one-element array; org.json accepts the unquoted keys and single quotes the tests use.
        return new JSONArray().put(new JSONObject(json));
    }

    @Test
    public void aTradePageRunsItsBrokersH5PageAndItsBridgeOpensTheOtherPages() throws Exception {
        initAndWait("/qht/");
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        signIn(config);
        List<String> events = new ArrayList<>();
        TradeNavigator.getInstance().setListener((pageType, companyName, url) -> events.add(pageType + " " + companyName + " " + url));
        TradeNavigator.getInstance().openTradePage(activity, 101, "66001234", "00700", "HK");
        CordovaWebActivity page = open(CordovaWebActivity.class, shadowOf(activity).getNextStartedActivity());

        assertEquals(server.url() + "/h5trade/101/buy.html?channel=&company_id=101&market=HK&secucode=00700&cuacctCode=66001234",
                loadedUrl(page));
        assertEquals(app.getString(R.string.brirovo_demo_title_trade) + app.getString(R.string.brirovo_demo_title_test),
                ((RefreshTitleBar) page.findViewById(R.id.brirovo_demo_titlebar1111)).getTitleText());

        CordovaPlugin bridge = plugin(page, "WebCordovaPlugin");
        Replies replies = new Replies(page);
        // Each answering action appends one result, so answers are read by position: index 0 here,
        // 1 for checkLogin, and 2 for the card scan, since the navigation and quiet actions in
        // between send nothing.
        assertTrue(bridge.execute("loadAccountInfo", new JSONArray(), replies));
        JSONObject account = new JSONObject(text(replies.results.get(0)));
        assertEquals("U1001", account.getString("USER_ID"));
        JSONObject tcc = new JSONObject(account.getString("TCC"));
        assertEquals("13800000000", tcc.getString("phone"));
        assertEquals("-QHT01", tcc.getString("channelNo"));

        assertTrue(bridge.execute("checkLogin", new JSONArray(), replies));
        assertEquals("{\"FLAG\":0}", text(replies.results.get(1)));

        // BUY_OR_SELL 2 leads to the sell page; each navigation action passes the page URL in the
        // keyUrl extra of the intent it starts.
        assertTrue(bridge.execute("startBuySellActivity", args("{URL:'', MARKET:'US', SECU_CODE:'AAPL', BUY_OR_SELL:2}"), replies));
        assertEquals(server.url() + "/h5trade/101/sell.html?channel=&company_id=101&market=US&secucode=AAPL&cuacctCode=66001234",
                shadowOf(page).getNextStartedActivity().getStringExtra("keyUrl"));
        assertTrue(bridge.execute("startTransActivity", args("{TYPE:2}"), replies));
        assertEquals(server.url() + "/h5trade/101/withdraw.html?channel=&company_id=101",
                shadowOf(page).getNextStartedActivity().getStringExtra("keyUrl"));
        assertTrue(bridge.execute("startRecordActivity", args("{TYPE:5}"), replies));
        assertEquals(server.url() + "/h5trade/101/orders.html?channel=&company_id=101",
                shadowOf(page).getNextStartedActivity().getStringExtra("keyUrl"));
        // These actions return true, but they start nothing the test checks and send no reply.
        for (String quiet : new String[]{"loadUid", "quitToTradeList", "quitToOpenList", "showPosition"}) {
            assertTrue(quiet, bridge.execute(quiet, args("{COMPANY_ID:101}"), replies));
        }
        // An unknown action returns false, Cordova's signal that the plugin does not handle it.
        assertFalse(bridge.execute("noSuchAction", new JSONArray(), replies));
        assertTrue(bridge.execute("startCustomerSign", args("{COMPANY_ID:102}"), replies));
        assertEquals(server.url() + "/h5trade/102/phone.html?channel=&company_id=102",
                shadowOf(page).getNextStartedActivity().getStringExtra("keyUrl"));
        // The navigation actions leave the page open; customerSigned below is the action that
        // finishes it.
        assertFalse(page.isFinishing());

        assertTrue(bridge.execute("HKIdForFront", new JSONArray(), replies)); // handed to the SDK's card scan
        Intent reco = shadowOf(page).getNextStartedActivityForResult().intent;
        cards.CardInfo card = new cards.CardInfo();
        card.cardType = "HKID";
        card.recoItems = new ArrayList<>();
        shadowOf(page).receiveResult(reco, 150, new Intent().putExtra("exocr.cards.scanResult", card));
        assertEquals("HKID", new JSONObject(replies.results.get(2).getMessage()).getString("cardType"));

        // STATUS 0 fires the listener with the broker id, its name and the account code. The code
        // also becomes the page URL of the last broker in brokerList.
        assertTrue(bridge.execute("customerSigned", args("{STATUS:0, COMPANY_ID:102, CUACCT_CODE:'77001'}"), replies));
        assertEquals(Arrays.asList("102 Harbour Brokerage 77001"), events);
        assertEquals("77001", config.brokerList.get(config.brokerList.size() - 1).getPageUrl());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePositionFragmentRunsInAnAppCompatPage() throws Exception {
        initAndWait("/qht/");
        signIn(EnvironmentConfig.getInstance());
        TradeNavigator.getInstance().openTradePage(activity, 101, "66001234", "00700", "HK");
        CordovaWebActivity page = open(CordovaWebActivity.class, shadowOf(activity).getNextStartedActivity());
        PositionH5Fragment position = new PositionH5Fragment();
        // commitNow adds the fragment synchronously, and the idle lets Cordova load its URL before
        // the URL is read.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, position).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment was given no arguments, yet its URL carries the broker and account that
        // openTradePage set.
        assertEquals(server.url() + "/h5trade/101/position.html?channel=&company_id=101&cuacctCode=66001234",
                shadowOf((SystemWebView) position.getView().findViewById(R.id.cordovaWebView)).getLastLoadedUrl());
    }

    @Test
    public void theEnvironmentSwitchLoadsTheBrokersOfTheChosenFront() throws Exception {
        // kesbUrlA ends in "channel=", and the assertion below shows the channel code appended to
        // it.
        UrlConstants.kesbUrlA = server.url() + "/kesb_req?channel=";
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        signIn(config);
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        android.widget.ListView list = service.findViewById(android.R.id.list);
        // Clicking the first row switches to environment 1, which reloads the brokers from that
        // front with no TradeApp.init call in this test.
        shadowOf(list).performItemClick(0);
        long end = System.currentTimeMillis() + 10000;
        while ((config.channelMap == null || config.extraParams == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, config.getEnvironment());
        assertEquals(server.url() + "/kesb_req?channel=QHT01", config.getKesbUrl());
        // This front answers three brokers, while the other test's front answers two, which tells
        // the two loads apart.
        assertEquals(new HashSet<>(Arrays.asList(101, 102, 103)), config.channelMap.keySet());
    }

    @Test
    public void aPageOpenedBeforeTheSdkLoadedFetchesTheBrokersItselfAndAnUnlistedBrokerGetsNoPage() throws Exception {
        signIn(EnvironmentConfig.getInstance());
        // The page is launched before any init, so the config has no brokers yet; the page shows a
        // toast and starts loading them itself.
        CordovaWebActivity.launch(activity, "交易", server.url() + "/h5trade/101/buy.html?channel=");
        CordovaWebActivity page = open(CordovaWebActivity.class, shadowOf(activity).getNextStartedActivity());

        assertEquals("交易初始化中，请刷新重试", ShadowToast.getTextOfLatestToast());
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        long end = System.currentTimeMillis() + 10000;
        while ((config.channelMap == null || config.extraParams == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(new HashSet<>(Arrays.asList(101, 102)), config.channelMap.keySet());

        // Removing the queued intents leaves the null check below to see only what openTradePage
        // would start.
        shadowOf(page).clearNextStartedActivities(); // the page's permission request
        // Broker 103 is not among the two loaded, so the navigator shows the data-null message and
        // starts nothing.
        TradeNavigator.getInstance().openTradePage(page, 103, "66001234", "00700", "HK");
        assertEquals(app.getString(R.string.brirovo_demo_msg_data_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
