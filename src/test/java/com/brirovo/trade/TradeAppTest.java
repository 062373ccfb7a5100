package com.brirovo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirovo.trade.activity.CordovaWebActivity;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.navigation.TradeNavigator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** H5 trading: the SDK loads its brokers and page addresses from the KESB front, then opens broker pages. */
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
        UrlConstants.channelId = "";
        EnvironmentConfig.ipInfoUrl = server.url() + "/service/getIpInfo.php";
        Field instance = EnvironmentConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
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
        while ((config.channelMap == null || config.extraParams == null) && server.http.hits(path) < 2
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 25 && (config.channelMap == null || config.extraParams == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void initLoadsTheChannelsBrokersAndPagesThenASellPageOpensForTheAccount() throws Exception {
        initAndWait("/qht/");

        EnvironmentConfig config = EnvironmentConfig.getInstance();
        assertEquals(new HashSet<>(Arrays.asList(101, 102)), config.channelMap.keySet());
        SecuUrlEntity harbour = config.channelMap.get(102);
        assertEquals("Harbour Brokerage", harbour.companyName);
        assertEquals(server.url() + "/h5trade/102/", harbour.tradeUrl);
        assertEquals("sell.html", config.extraParams.get("SELL_URL"));

        config.channelCode = "QHT01";
        config.deviceId = "13800000000";
        config.serverAddress = "U1001";
        TradeNavigator.getInstance().openTradeWebPage(activity, 102, "66001234", "00700", "HK");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.url() + "/h5trade/102/sell.html?channel=&company_id=102&market=HK&secucode=00700&cuacctCode=66001234",
                started.getStringExtra("keyUrl"));
    }

    @Test
    public void aTradePageNeedsTheChannelFirst() throws Exception {
        initAndWait("/qht/");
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
}
