package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.velverio.market.R;
import com.velverio.market.module.personal.activity.LoginActivity;

import org.robolectric.Robolectric;

/** Logs in as a user does: the login screen with a data-file account (demo / demo1234), until it closes. */
public final class AppLogin {

    private AppLogin() {
    }

    public static void as(String name, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_secret)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        long end = System.currentTimeMillis() + 8000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("logged in as " + name, login.isFinishing());
    }
}
