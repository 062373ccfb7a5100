package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.contest.activity.ContestDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 5: a contest's detail page shows the match the server describes (its configuration entries). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ContestScreensTest {

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void theDetailPageShowsTheServersMatch() throws Exception {
        MarketApplication.flag_is_app_restart = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestDetailActivity.class).putExtra("matchNo", "M001");
        ActivityController<ContestDetailActivity> c = Robolectric.buildActivity(ContestDetailActivity.class, intent).setup();
        View root = c.get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 8000;
        while (!texts(root, new ArrayList<String>()).contains("Rules") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(30);
        }
        assertTrue(ShellTestApp.server.http.hits("/jybapp/Match/MatchDetail") >= 1);
        List<String> shown = texts(root, new ArrayList<String>());
        assertTrue("the match's configuration entry: " + shown, shown.contains("Rules"));
    }
}
