/*
 * Loads app notices through AppNoticesHelper from the shared stub server and waits for the
 * EventBus NoticeDataSuccessEvent that marks the load. It then checks which notices were kept and
 * when showDialogByPage pops one up. shownAfter clears Robolectric's record of alert dialogs, runs
 * one call, idles the main looper and returns the newest dialog, or null if none was shown. The
 * order of the calls matters: asking twice for the home page proves the once-only rule, and two
 * more pages check how pages are matched.
 */
package com.evdevan.comm.utils.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.event.NoticeDataSuccessEvent;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * App notices: fetched for Android, shown as popups on their pages, once-only notices once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class AppNoticesTest {
    /**
     * Set by onLoaded when the helper posts its loaded event. The polling loop reads it to know
     * the list has arrived.
     */
    private boolean loaded;

    @Subscribe
    public void onLoaded(NoticeDataSuccessEvent event) {
        loaded = true;
    }

    private static AlertDialog shownAfter(Runnable action) {
        ShadowAlertDialog.reset();
        action.run();
        // Runs anything the call posted to the main looper before the latest dialog is read, so a
        // dialog shown through a posted task still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noticesAreShownOnTheirPagesByTheirFrequency() throws Exception {
        EventBus.getDefault().register(this);
        AppNoticesHelper helper = AppNoticesHelper.getInstance();
        helper.getNotificationList();
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 seconds, idling the main looper every 10 ms so an event delivered
        // through it can arrive.
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Unregistering before the assertion keeps this test off the default bus even when the
        // load timed out.
        EventBus.getDefault().unregister(this);
        assertTrue(loaded);
        // The iOS-only notice is not sent to Android.
        assertEquals(3, helper.appNotifDataBean.size());
        // Two of the three kept notices land in the helper's static sysDialog and paoMaDeng fields
        // and are identified by their IDs.
        assertEquals("31", AppNoticesHelper.sysDialog.ID);
        assertEquals("32", AppNoticesHelper.paoMaDeng.ID);

        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlertDialog home = shownAfter(() -> helper.showDialogByPage(activity, AppNoticesHelper.PageType_Home));
        assertNotNull(home);
        home.dismiss();
        // Shown once only: not again on the same page.
        assertNull(shownAfter(() -> helper.showDialogByPage(activity, AppNoticesHelper.PageType_Home)));
        // Its other page still shows it; a page it does not name does not.
        assertNotNull(shownAfter(() -> helper.showDialogByPage(activity, AppNoticesHelper.PageType_MyStock)));
        assertNull(shownAfter(() -> helper.showDialogByPage(activity, AppNoticesHelper.PageType_Market)));
    }
}
