package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.marketSocketService.callback.RDSConnectBreakEvent;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 13, the quote socket while its server is gone: the loss is told once (RDSConnectBreakEvent), not
 * again for every request that the screens send on hearing it, which would spin the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QuoteSocketBreakTest {

    /** Asks again on every break, as the stock page does (StockMainFragment.onRDSConnectBreakEvent). */
    public static class AskAgain {
        final AtomicInteger breaks = new AtomicInteger();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRDSConnectBreakEvent(RDSConnectBreakEvent event) {
            breaks.incrementAndGet();
            RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", null);
        }
    }

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    @Test
    public void whileTheSocketIsDownItsBreakIsToldOnce() throws Exception {
        ShellTestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.rds.address().equals(ServerManager.getRdsRealOrDelayAdress(RuntimeEnvironment.getApplication()));
            }
        }, 10000);
        ShellTestApp.server.stop();
        MarketSocketService.getInstance().close();
        AskAgain page = new AskAgain();
        EventBus.getDefault().register(page);
        RDSRequestUtils.getInstance().requestStockDynamicDataByRDS("E00700", null);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EventBus.getDefault().unregister(page);
        assertEquals(1, page.breaks.get());
    }
}
