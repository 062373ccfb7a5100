package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.personal.activity.FeedBackActivity_Mike;
import com.velverio.market.module.personal.activity.NickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.server.Users;

/**
 * Job 9, the personal centre's own screens against the stand-in server: the nickname is changed on the
 * server and kept as u_unn; feedback is sent with the user's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PersonalScreensTest {
    private Users.User demo;

    @Before
    public void setUp() {
        MarketApplication.flag_is_app_restart = 1;
        demo = ShellTestApp.server.users.find("demo");
        JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        user.setString("uid", demo.uid);
        user.setString("session", ShellTestApp.server.users.open(demo));
    }

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void theNicknameIsChangedOnTheServerAndKept() throws Exception {
        final NickActivity nick = Robolectric.buildActivity(NickActivity.class).setup().get();
        View root = nick.getWindow().getDecorView();
        EditText input = first(root, EditText.class);
        input.setText("Trader Joe");
        first(root, Button.class).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.isFinishing();
            }
        });
        assertEquals("Trader Joe", demo.nick);
        assertEquals("Trader Joe", JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("u_unn", ""));
    }

    @Test
    public void feedbackIsSentWithTheSession() throws Exception {
        final FeedBackActivity_Mike feedback = Robolectric.buildActivity(FeedBackActivity_Mike.class).setup().get();
        View root = feedback.getWindow().getDecorView();
        first(root, EditText.class).setText("The watchlist is great");
        first(root, Button.class).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertTrue(feedback.isFinishing());
        assertTrue(ShellTestApp.server.http.hits("/jybapp/user/feedback") >= 1);
    }
}
