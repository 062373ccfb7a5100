package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velverio.market.R;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 6, the IPO detail page of a new stock in subscription: its trade-ring entry shows the ring's
 * messages and members (/stockInfoChatroom) and opens the ring's page, and its tabs the stock's F10 data
 * (stubs/server/shell/shell.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class NewStockDetailTest {

    @Test
    public void theDetailShowsTheTradeRingAndTheF10Data() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewStockDetailsActivity.startActivityByDetail(host, "Stand-in Tech", "E09999");
        Intent next = shadowOf(host).getNextStartedActivity();
        View root = Robolectric.buildActivity(NewStockDetailsActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "Subscribing one lot", 8000));
        assertTrue(texts(root).toString(), waitShown(root, "2人", 1000));
        assertTrue(texts(root).toString(), waitShown(root, "industry: Software", 8000));
        root.findViewById(R.id.tradering_layout).performClick();   // the ring's page, served with its messages
        String ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertTrue(ring, ShellTestApp.fetch(ring).contains("Demo: The grey market opens on the 23rd."));
    }
}
