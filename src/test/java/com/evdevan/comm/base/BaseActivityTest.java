/*
 * Exercises BaseActivity under Robolectric, with ShellTestApp as the application. Each test drives
 * activities through an ActivityController. It then checks BaseApplication's activity list,
 * registration on the default EventBus, or the dialogs that ShadowDialog records. After posting a
 * TradeExitEvent, the tests idle the main looper so that any work the event queued there has run
 * before dialogs are checked. Every test destroys its activities at the end.
 */
package com.evdevan.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.KeyEvent;

import com.evdevan.comm.event.TradeExitEvent;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base screen: it joins the application's activity list, reads the session, and answers the
 * trade exit with a dialog that only its button closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BaseActivityTest {

    @Test
    public void screenJoinsTheAppAndReadsTheSession() throws Exception {
        // Logging in first gives the activity a session to read; the uid expected for the "demo"
        // account is "10001".
        ShellTestApp.login("demo", "demo1234");
        // setup() runs create, start and resume, so the activity is listed and resumed when the
        // asserts run.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        assertTrue(BaseApplication.getActivityList().contains(activity));
        assertEquals("10001", activity.mUid);
        assertTrue(activity.isPageResumed());

        // The asserts after destroy require the activity to have left the list and to have
        // unregistered from EventBus.
        controller.pause().stop().destroy();
        assertFalse(BaseApplication.getActivityList().contains(activity));
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void tradeExitShowsADialogThatBackCannotClose() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        EventBus.getDefault().post(new TradeExitEvent());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A full back press is a down event followed by an up event; the dialog still shows
        // afterwards, so back does not dismiss it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void tradeExitAsksOnceOnTheTopScreenEvenWhenTheAppIsAway() {
        ActivityController<BaseActivity> under = Robolectric.buildActivity(BaseActivity.class).setup();
        ActivityController<BaseActivity> top = Robolectric.buildActivity(BaseActivity.class).setup();
        under.pause().stop();
        // the user has left the app when the trade session ends
        top.pause().stop();
        // Clears earlier recorded dialogs so that the count below covers only this event.
        ShadowDialog.reset();
        EventBus.getDefault().post(new TradeExitEvent());
        shadowOf(Looper.getMainLooper()).idle();

        // Two stopped BaseActivity instances receive the event, yet exactly one dialog is shown,
        // and its context wraps the activity built last.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(top.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        top.destroy();
        under.destroy();
    }
}
