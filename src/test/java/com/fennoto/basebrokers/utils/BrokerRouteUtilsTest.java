package com.fennoto.basebrokers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.shareprefe.ServerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The broker modules reach the app's own classes by name; each route answers from the real class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BrokerRouteUtilsTest {

    @After
    public void tearDown() {
        BaseConfig.IS_NIGHT_SKIN = false;
        ServerManager.default_jyb_server = "";
    }

    @Test
    public void thePriceServerTheSkinAndTheBrokerComeFromTheApp() {
        assertEquals("gmm", BrokerConfig.currentBrokerKey);

        ServerManager.default_jyb_server = "http://127.0.0.1:18080";
        assertEquals("http://127.0.0.1:18080", BrokerRouteUtils.getPriceServerUrl());

        assertFalse(BrokerRouteUtils.isNightSkin());
        BaseConfig.IS_NIGHT_SKIN = true;
        assertTrue(BrokerRouteUtils.isNightSkin());
    }

    @Test
    public void aBrokerWithoutOwnPageOpensItsAccountInTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BrokerRouteUtils.openAccountWebPage(activity, "cts", "https://broker-account.example/cts/");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://broker-account.example/cts/"), started.getData());
    }
}
