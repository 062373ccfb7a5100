package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Logging in with a data-file account (demo / demo1234) keeps its uid and session; the watchlist tab
 * then shows that user's watch list (E00700, NAAPL, A600519) from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginAndWatchlistTest {

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(String name, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_secret)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 8000);
    }

    @Test
    public void aWrongPasswordKeepsTheScreenOpen() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String sessionBefore = JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
        ((EditText) login.findViewById(R.id.login_name)).setText("demo");
        ((EditText) login.findViewById(R.id.login_secret)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.http.hits("/jybapp/login/login") >= 1;
            }
        }, 8000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("no session is kept", sessionBefore, JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", ""));
    }

    @Test
    public void loginKeepsTheSessionAndTheWatchlistShowsTheUsersStocks() throws Exception {
        login("demo", "demo1234");
        JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("10001", user.getString("uid", ""));
        final String session = user.getString("session", "");
        assertFalse(session.isEmpty());
        assertEquals("the session is the server's", "10001", ShellTestApp.server.users.bySession(session).uid);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_self)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurFragment() instanceof MyStockFragment);
        final PortfolioLogic logic = PortfolioLogic.getInstance(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logic.beans.size() >= 3;
            }
        }, 10000);
        List<String> codes = new ArrayList<>();
        for (StockInList s : logic.beans) codes.add(s.m_code);
        assertTrue(codes.toString(), codes.contains("E00700"));
        assertTrue(codes.toString(), codes.contains("NAAPL"));
        assertTrue(codes.toString(), codes.contains("A600519"));
        assertTrue(ShellTestApp.server.http.hits("/jybapp/user/mystocks") >= 1);
    }
}
