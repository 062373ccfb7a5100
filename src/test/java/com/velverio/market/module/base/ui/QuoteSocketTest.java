package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.service.stockSocket.listener.OnRDSResponseListener;
import com.velverio.market.service.stockSocket.response.BaseRDSResponse;
import com.velverio.market.service.stockSocket.response.RDSItemDynamicResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 13, the quote socket: StockSocketManager connects to the RDS server of the address the start
 * picked from the config server's list, logs in with the logged-in user's uid and live session, and an
 * RDS request gets its answer on the same connection, whose live subscriptions stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QuoteSocketTest {

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    @Test
    public void theSocketLogsInWithTheSessionAndAnswersARequest() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        ShellTestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication()));
            }
        }, 10000);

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
        long subscribed = System.currentTimeMillis() + 5000;
        while (ShellTestApp.server.rds.connections().get(0).subs.isEmpty() && System.currentTimeMillis() < subscribed) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        final AtomicReference<BaseRDSResponse> answer = new AtomicReference<>();
        RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", new OnRDSResponseListener() {
            @Override
            public void onSuccess(BaseRDSResponse response) {
                answer.set(response);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the dynamic data answer", answer.get());
        assertTrue(answer.get() instanceof RDSItemDynamicResponse);
        RDSItemDynamicResponse dyn = (RDSItemDynamicResponse) answer.get();
        assertEquals(1, dyn.stext.result);
        assertEquals("the request kept the connection", 1, ShellTestApp.server.rds.connections().size());
        assertTrue(ShellTestApp.server.rds.connections().get(0).subs.containsKey("E00700"));
    }
}
