package com.velverio.market.module.markets.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.velverio.market.applaction.MarketApplication;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The markets tab builds its page strip and a page for each market tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MarketFragment3Test {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        ServerManager.default_jyb_server = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMarketsTabHasAPageForEachMarket() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment3 fragment = new MarketFragment3();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getView());
        ViewPager pager = fragment.getView().findViewById(R.id.main_market_vp);
        assertNotNull(pager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 0);
    }
}
