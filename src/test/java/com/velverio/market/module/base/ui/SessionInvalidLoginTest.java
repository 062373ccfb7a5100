package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.velverio.market.module.personal.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An invalid session (-1000) sends the user to the login screen through its ARouter path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SessionInvalidLoginTest {

    @Test
    public void theLoginRouteOpensTheLoginScreen() {
        BaseRouteConfig.startLoginActivity();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the login path is routed", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
