package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.marketSocketService.callback.RDSConnectBreakEvent;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.service.stockSocket.response.RDSItemDynamicResponse;
import com.velverio.market.service.stockSocket.response.ResponseItemSnapshotBA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The quote socket: StockSocketManager connects to the RDS server of the address the start
 * picked from the config server's list, logs in with the logged-in user's uid and live session, and an
 * RDS request gets its answer on the same connection, whose live subscriptions stay; so does a US stock's
 * after-hours snapshot. While the server is gone, its loss is told once (RDSConnectBreakEvent), not again
 * for every request that the screens send on hearing it, which would spin the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QuoteSocketTest {

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
    }

    /** Waits for the start to pick the stand-in's RDS address from the config server's list. */
    private static void waitForTheRdsAddress() throws Exception {
        waitFor(() -> ShellTestApp.server.rds.address()
                .equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication())), 10000);
    }

    @Test
    public void theSocketLogsInWithTheSessionAndAnswersARequest() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        waitForTheRdsAddress();

        final CountDownLatch connected = new CountDownLatch(1);
        final AtomicBoolean ok = new AtomicBoolean();
        MarketSocketService.getInstance().close();
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnectionSuccess) {
                ok.set(isConnectionSuccess);
                connected.countDown();
            }
        });
        assertTrue("connect answered", connected.await(10, TimeUnit.SECONDS));
        assertTrue("logged in", ok.get());
        assertTrue(MarketSocketService.getInstance().isLogined());
        StockSocketManager.getInstance(RuntimeEnvironment.getApplication()).requestItemChannel("E00700", 1, 1);   // live prices
        waitFor(() -> !ShellTestApp.server.rds.connections().get(0).subs.isEmpty(), 5000);

        Answer answer = new Answer();
        RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", answer);
        assertTrue(answer.await() instanceof RDSItemDynamicResponse);
        RDSItemDynamicResponse dyn = (RDSItemDynamicResponse) answer.response.get();
        assertEquals(1, dyn.stext.result);

        // the US after-hours snapshot (ItemSnapshotBA) in the rows its bean reads
        Answer snapshot = new Answer();
        RDSRequestUtils.getInstance().requestSnapshotBADataByRDS("NAAPL", snapshot);
        USPanHouSnapshotItemBean row = ((ResponseItemSnapshotBA) snapshot.await()).getStext().getData().getList().get(0);
        assertEquals("NAAPL", row.getCode());
        assertEquals(ShellTestApp.server.market.get("NAAPL").last(), row.getXj(), 0.001);
        assertEquals(2, row.getPeriod());
        assertEquals("the requests kept the connection", 1, ShellTestApp.server.rds.connections().size());
        assertTrue(ShellTestApp.server.rds.connections().get(0).subs.containsKey("E00700"));
    }

    private static class Answer implements OnRDSResponseListener {
        final AtomicReference<BaseRDSResponse> response = new AtomicReference<>();

        @Override
        public void onSuccess(BaseRDSResponse r) {
            response.set(r);
        }

        BaseRDSResponse await() throws Exception {
            waitFor(() -> response.get() != null, 10000);
            assertNotNull("answered", response.get());
            return response.get();
        }
    }

    /** Asks again on every break, as the stock page does (StockMainFragment.onRDSConnectBreakEvent). */
    public static class AskAgain {
        final AtomicInteger breaks = new AtomicInteger();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRDSConnectBreakEvent(RDSConnectBreakEvent event) {
            breaks.incrementAndGet();
            RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", null);
        }
    }

    @Test
    public void whileTheSocketIsDownItsBreakIsToldOnce() throws Exception {
        waitForTheRdsAddress();
        ShellTestApp.server.stop();
        MarketSocketService.getInstance().close();
        AskAgain page = new AskAgain();
        EventBus.getDefault().register(page);
        RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", null);
        waitFor(() -> page.breaks.get() > 0, 10000);   // the first break, however slow the machine
        waitFor(() -> false, 1500);   // then the main thread runs for 1.5 s more
        EventBus.getDefault().unregister(page);
        assertEquals(1, page.breaks.get());
    }
}
