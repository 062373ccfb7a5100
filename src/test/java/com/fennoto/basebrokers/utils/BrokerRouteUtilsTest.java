/*
 * Opens a plain Activity, asks BrokerRouteUtils to open the account page of broker "cts" at a
 * given URL, and reads the intent Robolectric recorded. That intent must be ACTION_VIEW with the
 * same URL as its data, so the page goes to whatever handles web links.
 */
package com.fennoto.basebrokers.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdevan.comm.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A broker without its own open-account page has it opened in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BrokerRouteUtilsTest {

    @Test
    public void aBrokerWithoutOwnPageOpensItsAccountInTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BrokerRouteUtils.openAccountWebPage(activity, "cts", "https://broker-account.example/cts/");

        // Returns null when nothing was started, and the assertions below then fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://broker-account.example/cts/"), started.getData());
    }
}
