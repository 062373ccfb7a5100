package com.velverio.market.module.markets.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The markets tab of the main screen builds its page strip and a page for each market tab.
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
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.rb_market).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketFragment3 fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment3) {
                fragment = (MarketFragment3) f;
            }
        }
        assertNotNull(fragment);
        assertNotNull(fragment.getView());
        ViewPager pager = fragment.getView().findViewById(R.id.main_market_vp);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 0);
    }
}
