package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketModuleService;
import com.velverio.market.module.personal.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Job 12, MarketModuleService.bindBroker against the stand-in: the trade account is bound to the
 * user, pt/pl are saved and the permissions are queried again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BrokerBindingTest {

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void loginDemo() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("demo");
        ((EditText) login.findViewById(R.id.login_secret)).setText("demo1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 8000);
        assertEquals("10001", JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("uid", ""));
    }

    @Test
    public void bindBrokerBindsTheTradeAccountAndSavesTheLevel() throws Exception {
        loginDemo();
        final JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        new MarketModuleService().bindBroker(RuntimeEnvironment.getApplication(), "TRADE01", "secret", "1", "uuid", "1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.getInt("user_market_pl", -1) != -1;
            }
        }, 8000);
        assertEquals("TRADE01", ShellTestApp.server.users.bySession(user.getString("session", "")).bound.get("trade:trade"));
        assertEquals(1, user.getInt("user_market_pt", -1));
        assertEquals("the demo user's level", 2, user.getInt("user_market_pl", -1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.http.hits("/jybapp/service/price") >= 1;
            }
        }, 5000);
        assertTrue("permissions are queried again", ShellTestApp.server.http.hits("/jybapp/service/price") >= 1);
    }
}
