package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.evdevan.comm.event.ChangeTabEvent;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.newhome.NewHomeFragment;
import com.velverio.market.module.news.fragment.HomeNewsFragment;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * Job 1, the start path: MarketApplication.onCreate runs to its end against the stand-in server, the
 * launcher FlashADActivity opens MainTabActivity, whose five tabs switch the fragment shown, also on a
 * ChangeTabEvent and on the extras of a new intent; back pressed twice within 2 s leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class StartPathTest {

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void launcherOpensTheMainTabsAndEachTabShowsItsFragment() throws Exception {
        assertNotNull("MarketApplication.onCreate ran (baseContext set)", MarketApplication.baseContext);

        ActivityController<FlashADActivity> flash = Robolectric.buildActivity(FlashADActivity.class).setup();
        Intent next = shadowOf(flash.get()).getNextStartedActivity();
        assertNotNull("FlashADActivity starts the next screen", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the launcher closes itself", flash.get().isFinishing());
        assertEquals(1, MarketApplication.flag_is_app_restart);

        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        MainTabActivity main = tabs.get();
        idle(20);
        assertNotNull("the five tab buttons are bound", main.radioButtons);
        assertEquals(5, main.radioButtons.size());

        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        idle(5);
        assertTrue(main.getCurFragment() instanceof NewHomeFragment);

        ((RadioButton) main.findViewById(R.id.rb_news)).setChecked(true);
        idle(5);
        assertTrue(main.getCurFragment() instanceof HomeNewsFragment);

        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        idle(5);
        assertTrue(main.getCurFragment() instanceof MyStockFragment);

        ((RadioButton) main.findViewById(R.id.rb_market)).setChecked(true);   // the markets part's fragment
        idle(10);
        assertEquals("MarketFragment3", main.getCurFragment().getClass().getSimpleName());

        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        idle(5);
        assertTrue(main.getCurFragment() instanceof NewHomeFragment);
        ShellTestApp.waitFor(() -> ShellTestApp.server.http.hits("/jybapp/price/HomeIndex") >= 1, 5000);
        assertTrue("the home screen asked the server for its indices", ShellTestApp.server.http.hits("/jybapp/price/HomeIndex") >= 1);
        tabs.pause().stop().destroy();
    }

    /** A cold start with a tab extra (a push's "what", handed on by the launcher) opens on that tab. */
    @Test
    public void aColdStartWithATabExtraOpensThatTab() throws Exception {
        Intent start = new Intent().putExtra("what", MainTabActivity.WHAT_TO_MAIN_NEWS_TAB);
        Intent next = shadowOf(Robolectric.buildActivity(FlashADActivity.class, start).setup().get()).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        idle(10);
        assertTrue(main.getCurFragment() instanceof HomeNewsFragment);
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.ll_main) assertTrue("only the chosen tab shows: " + tab, tab == main.getCurFragment() || tab.isHidden());
        }
    }

    @Test
    public void tabsFollowChangeTabEventsAndNewIntents() throws Exception {
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();
        idle(20);
        EventBus.getDefault().post(new ChangeTabEvent(3));
        idle(5);
        assertTrue(main.getCurFragment() instanceof MyStockFragment);
        EventBus.getDefault().post(new ChangeTabEvent(4));
        idle(5);
        assertTrue(main.getCurFragment() instanceof HomeNewsFragment);

        tabs.newIntent(new Intent().putExtra("what", 14));
        idle(5);
        assertTrue(main.getCurFragment() instanceof MyStockFragment);
        tabs.newIntent(new Intent().putExtra("what", 15));
        idle(5);
        assertTrue(main.getCurFragment() instanceof HomeNewsFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle(20);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("the first back only warns", main.isFinishing());
        assertEquals(main.getString(com.evdevan.comm.R.string.click_again_get_out_jyb), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("after 2 s a back warns again", main.isFinishing());

        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {   // System.exit would end the test run
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        assertEquals(0, exit[0]);
    }
}
