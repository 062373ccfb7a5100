/*
 * Logs in, binds the trade account TRADE01 through bindBroker, and waits until the level lands in
 * the user's preferences. It then checks the server-side binding, the saved pt and pl values, and
 * that the price service was called again.
 */
package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.applaction.MarketModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MarketModuleService.bindBroker against the stand-in: the trade account is bound to the
 * user, pt/pl are saved and the permissions are queried again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BrokerBindingTest {

    @Test
    public void bindBrokerBindsTheTradeAccountAndSavesTheLevel() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        final JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        new MarketModuleService().bindBroker(RuntimeEnvironment.getApplication(), "TRADE01", "secret", "1", "uuid", "1");
        // Binding completes asynchronously, so this polls for up to 8000 ms until user_market_pl
        // leaves its -1 default.
        ShellTestApp.waitFor(() -> user.getInt("user_market_pl", -1) != -1, 8000);
        // The session saved at login finds the server's user record, whose bound map must hold the
        // account under "trade:trade".
        assertEquals("TRADE01", ShellTestApp.server.users.bySession(user.getString("session", "")).bound.get("trade:trade"));
        assertEquals(1, user.getInt("user_market_pt", -1));
        assertEquals("the demo user's level", 2, user.getInt("user_market_pl", -1));
        // The permission query can arrive after pl is saved, so it gets its own wait.
        ShellTestApp.waitFor(() -> ShellTestApp.server.http.hits("/jybapp/service/price") >= 1, 5000);
        assertTrue("permissions are queried again", ShellTestApp.server.http.hits("/jybapp/service/price") >= 1);
    }
}
