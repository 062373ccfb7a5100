package com.velverio.market.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.server.StubServer;

/**
 * The stock detail window opens on the stock it is given: its title bar names it and its pager
 * holds one page per stock of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class StockDetailsViewPagerActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        ServerManager.default_jyb_server = server.url();
        // The page's quote requests go over the quote socket: it is connected to the stand-in first.
        String[] address = server.rds.address().split(":");
        MarketSocketService.getInstance().connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean success) {
            }
        }, new RDSConfig(address[0], Integer.parseInt(address[1]), "demo", "demo1234"));
    }

    @After
    public void tearDown() {
        MarketSocketService.getInstance().close();
        server.stop();
    }

    @Test
    public void theWindowShowsTheChosenStock() {
        ArrayList<ItemBaseInfo> items = new ArrayList<>();
        items.add(new ItemBaseInfo("E00700", "腾讯控股", "S"));
        items.add(new ItemBaseInfo("E00005", "汇丰控股", "S"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsViewPagerActivity.class)
                .putExtra("items", items).putExtra("position", 1);
        StockDetailsViewPagerActivity activity = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, intent)
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_stock_details);
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView name = activity.findViewById(R.id.tv_title_stock_name);
        assertEquals("汇丰控股", name.getText().toString());
    }
}
