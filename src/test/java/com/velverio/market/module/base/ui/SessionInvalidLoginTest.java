/*
 * Checks that once the server has ended the logged-in user's session, opening the watch-list tab
 * makes the app ask for the list at least twice, then stop asking, and start the login screen.
 */
package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.personal.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An invalid session (-1000) on the watch list sends the user to the login screen through its ARouter
 * path; the list reloads on that event and stops while the session stays invalid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SessionInvalidLoginTest {

    @Test
    public void anEndedSessionOpensTheLoginAndTheWatchListStopsReloading() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Ends, on the server, the session the app stored under "session" at login, so that each
        // watch-list request after this gets the invalid-session answer.
        ShellTestApp.server.users.close(JYB_User.getInstance(main).getString("session", ""));
        // The count before the tab is opened; the wait below needs two more than this, so 3 hits
        // here means it waits for 5.
        int loads = ShellTestApp.server.http.hits("/jybapp/user/mystocks");
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        waitFor(() -> ShellTestApp.server.http.hits("/jybapp/user/mystocks") >= loads + 2, 8000);
        // A one-second settle, so that reloads still in flight land before the count is taken.
        waitFor(() -> false, 1000);
        int settled = ShellTestApp.server.http.hits("/jybapp/user/mystocks");
        waitFor(() -> false, 1000);
        // Equal counts one second apart mean the reloading stopped; a list that kept reloading
        // would raise the second count.
        assertEquals("the list stops reloading", settled, ShellTestApp.server.http.hits("/jybapp/user/mystocks"));
        boolean loginOpened = false;
        // Drains every started intent, because other screens may start before the login screen;
        // the OR keeps the flag true once any intent names LoginActivity.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            loginOpened |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(loginOpened);
    }
}
