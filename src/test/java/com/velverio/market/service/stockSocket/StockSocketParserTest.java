/*
 * Runs the app's quote socket end to end against the test server. Before each test, setup starts
 * the main activity, waits until the app's RDS address is the server's, connects
 * StockSocketManager and registers for EventBus. The helper ask sends one frame through
 * requestStockInfo, waits for a single reply, checks its protocol type and parses it to JSON. One
 * test compares the plain and zlib answers to the same price-statistics request and checks their
 * rows. The other subscribes to a code and waits for a pushed tick. Teardown unregisters, closes
 * MarketSocketService and stops the server.
 */
package com.velverio.market.service.stockSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.event.StockSocketTradeDetailEvent;
import com.velverio.market.service.stockSocket.listener.OnRDSSocketListener;
import com.velverio.market.service.stockSocket.protocol.BaseProtocol;
import com.velverio.market.service.stockSocket.protocol.BaseRDSRequestProtocol;
import com.velverio.market.service.stockSocket.request.RequestRDSItemPriceStatisticsData;
import com.velverio.market.service.stockSocket.response.RDSItemPriceStatisticsDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The quote socket as the stock pages use it, against the stand-in RDS server that the started
 * app takes from its config reply: a JSON package request answered in 19101 (plain and zlib), and
 * trade ticks pushed after a subscription.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class StockSocketParserTest {
    /**
     * Filled by onTick on the posting thread and drained by the test thread with poll and clear.
     * ArrayBlockingQueue.add throws IllegalStateException once 16 events wait unread.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<>(16);

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Connecting is put off until the address the app reports for RDS equals the server's
        // address, so the socket opened below goes to that server.
        ShellTestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication()));
            }
        }, 10000);
        // Hands the callback's result to the test thread. On a 10 s timeout poll gives null, and
        // unboxing it for assertTrue throws, so setup fails just as it does on false.
        final BlockingQueue<Boolean> connected = new ArrayBlockingQueue<>(1);
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean success) {
                connected.add(success);
            }
        });
        assertTrue(connected.poll(10, TimeUnit.SECONDS));
        // Registered only after the socket is up, so onTick sees only events from the connected
        // socket.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is shared by every test in the JVM, so this instance has to leave it
        // or it would keep receiving posts after its test.
        EventBus.getDefault().unregister(this);
        MarketSocketService.getInstance().close();
        ShellTestApp.server.stop();
    }

    /**
     * With the default thread mode, events arrive on the posting thread; that is why events is a
     * blocking queue and not a plain list.
     */
    @Subscribe
    public void onTick(StockSocketTradeDetailEvent event) {
        events.add(event);
    }

    private String ask(byte[] frame) throws InterruptedException {
        // Holds one reply, so only the first answer is taken; a second onReceive would make add
        // throw.
        final BlockingQueue<byte[]> replies = new ArrayBlockingQueue<>(1);
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).requestStockInfo(frame, new OnRDSSocketListener() {
            @Override
            public void onReceive(byte[] bytes) {
                replies.add(bytes);
            }

            // Failures are not recorded, so a failed request shows up as the null reply asserted
            // after 5 s.
            @Override
            public void onFailure() {
            }
        });
        byte[] reply = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        // The type is checked before parsing, so a reply of the wrong kind fails here rather than
        // as bad JSON.
        assertEquals(StockSocketManager.PUST_TYPE_RDS_STOCK_RESPONSE, BaseProtocol.parseProtocolType(reply));
        return StockSocketParser.parseRDSToJson(reply);
    }

    @Test
    public void priceDistributionAnswersPlainAndZipped() throws Exception {
        // The same protocol object gives both encodings, so the two answers must decode to
        // identical JSON. For example, verify "v-1" comes back in bean.verify.
        BaseRDSRequestProtocol protocol = new BaseRDSRequestProtocol(new RequestRDSItemPriceStatisticsData("E00700", "v-1"));
        String plain = ask(protocol.getContentBytes());
        String zipped = ask(protocol.getContentBytesZip());
        assertEquals(plain, zipped);

        RDSItemPriceStatisticsDataBean bean = new Gson().fromJson(plain, RDSItemPriceStatisticsDataBean.class);
        assertEquals("v-1", bean.verify);
        // The rows [price, bought, sold, neutral] add up to the day's bought total.
        double bought = 0;
        for (java.util.List<String> row : bean.getStext().getData().getList()) bought += Double.parseDouble(row.get(1));
        // Keeps the equality below from passing on empty data, where both sides would be 0.
        assertTrue(bought > 0);
        assertEquals(bought, Double.parseDouble(bean.getStext().getData().getInfo().getCjlwp()), 0);
    }

    @Test
    public void subscribedTicksArriveAsTradeDetailEvents() throws Exception {
        StockSocketManager manager = StockSocketManager.getInstance(RuntimeEnvironment.getApplication());
        manager.requestItemChannel("E00700", StockSocketManager.SUBSCRIBE_TYPE_REGISTER, StockSocketManager.RECEIVE_TYPE_TRADE_DETAIL);
        // This waits at most 2 s for the first of the ticks pushed on subscribing, and clear drops
        // the rest queued so far. Later ones can still arrive, which is why the loop below filters
        // by price.
        events.poll(2, TimeUnit.SECONDS); // the ticks pushed at once on subscribing
        events.clear();
        ShellTestApp.server.market.trade("E00700", 320.2, 700, 1, 8123);
        StockSocketTradeDetailEvent event = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s in 1 s steps, skipping any event that is not this trade. The exact
        // float compare works because both sides are 320.2f.
        while (System.currentTimeMillis() < end) {
            Object o = events.poll(1, TimeUnit.SECONDS);
            if (o instanceof StockSocketTradeDetailEvent && ((StockSocketTradeDetailEvent) o).tradeTick.m_price == 320.2f) {
                event = (StockSocketTradeDetailEvent) o;
                break;
            }
        }
        assertNotNull(event);
        assertEquals("E00700", event.stockCode);
        assertEquals(3, event.receiveType);
        assertEquals(700, event.tradeTick.m_vol, 0);
        assertEquals(1, event.tradeTick.m_dir);
    }
}
