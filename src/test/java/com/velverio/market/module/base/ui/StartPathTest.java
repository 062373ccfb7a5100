package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixnelia.gmm.ui.AppGlobals;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.newhome.NewHomeFragment;
import com.velverio.market.module.news.fragment.HomeNewsFragment;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import cn.jpush.android.api.JPushInterface;
import gmm.GmmRoutes;

/**
 * The start path: MarketApplication.onCreate runs to its end against the stand-in server, the
 * launcher FlashADActivity opens MainTabActivity, whose five tabs switch the fragment shown, also on the
 * tab extra of a new main window or of a new intent; back pressed twice within 2 s leaves the app.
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
        assertEquals("the start shows no library toast (umeng common finds its asms part)", 0, ShadowToast.shownToastCount());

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

    /** The main window that from starts within 8 s, past the other screens it starts; null if none. */
    private static Intent mainStartedBy(ContextWrapper from) throws Exception {
        final Intent[] main = {null};
        ShellTestApp.waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && main[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (MainTabActivity.class.getName().equals(i.getComponent().getClassName())) main[0] = i;
            }
            return main[0] != null;
        }, 8000);
        return main[0];
    }

    /**
     * A new main window started with a tab extra opens on that tab: the trade tab's broker login opens the
     * main window again (BrokerRouteUtils.openMainTab, "what" 8 with CLEAR_TOP alone, so the old window
     * closes and a new one starts). No line of the app starts the launcher with a "what": a push tapped
     * while the app is not running starts it bare (JpushUtils.openBlankTab) and the main window then handles
     * the push.
     */
    @Test
    public void theTradeLoginOpensANewMainWindowOnTheTradeTab() throws Exception {
        GmmRoutes.trade().addAccount("ALICE", "abc123", "Alice Chan");
        Intent first = shadowOf(Robolectric.buildActivity(FlashADActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, first).setup().visible();
        ((RadioButton) tabs.get().findViewById(R.id.rb_trade)).setChecked(true);
        idle(5);
        View login = tabs.get().getCurFragment().getView();
        ((EditText) login.findViewById(R.id.et_account)).setText("ALICE");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        login.findViewById(R.id.bt_login).performClick();
        Intent again = mainStartedBy(tabs.get());
        assertNotNull("the login opens the main window again", again);
        assertEquals(MainTabActivity.WHAT_TO_MAIN_TRADE_ACTIVITY_H, again.getIntExtra("what", 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        tabs.pause().stop().destroy();   // CLEAR_TOP without SINGLE_TOP closes the old window

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, again).setup().get();
        idle(10);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_trade)).isChecked());
        assertNotNull(main.getCurFragment());
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.ll_main) assertTrue("only the chosen tab shows: " + tab, tab == main.getCurFragment() || tab.isHidden());
        }
        AppGlobals.reset();
    }

    /**
     * The running main window follows a new intent's tab extra: a tapped push of several stocks ("longshort")
     * opens my stocks (MarketActivityStartUtils.startMainActivityToMyStock, "what" 14, CLEAR_TOP with
     * SINGLE_TOP, so the window on top takes it in onNewIntent). The tab change by ChangeTabEvent is the home
     * grid's "Headlines" cell in HomeAndNewsTabsTest. The push list's "what" 15 (on the SortChannelEvent of a
     * channel chosen in NewsChannelActivity) is left out: the channel list opens only from the news tab's
     * "more columns" (HomeNewsFragment), so the main window that the push list then reaches already shows news.
     */
    @Test
    public void aTappedPushOfSeveralStocksOpensMyStocksInTheRunningMainWindow() throws Exception {
        Intent first = shadowOf(Robolectric.buildActivity(FlashADActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, first).setup();
        MainTabActivity main = tabs.get();
        idle(20);
        assertTrue(main.getCurFragment() instanceof NewHomeFragment);

        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        tap.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":\"longshort\",\"stock\":\"E00700,E00005\"}");
        new MyPushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        Intent again = mainStartedBy(RuntimeEnvironment.getApplication());
        assertNotNull("the push opens the main window", again);
        assertEquals(MainTabActivity.WHAT_TO_MYSTOCK, again.getIntExtra("what", 0));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        tabs.newIntent(again);
        idle(5);
        assertTrue(main.getCurFragment() instanceof MyStockFragment);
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
