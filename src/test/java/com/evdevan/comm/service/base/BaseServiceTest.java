/*
 * Drives three BaseService calls against the shared StubServer after logging in as the demo user,
 * and checks how each reply reaches its callback. Outcome records whichever of onSuccess or
 * onFailure fires. The two await helpers poll ShellTestApp.waitFor for up to 10 seconds until a
 * record appears, then assert that one did. The broker test also closes the session on the server
 * part way through, so that a second identical call must fail with code -1000 instead of
 * succeeding.
 */
package com.evdevan.comm.service.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.service.response.ReponseBindBroker;
import com.evdevan.comm.service.response.ResponseGetTags;
import com.evdevan.comm.service.response.ResponseMarketOpenStatus;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/**
 * The base service calls: market status, broker binding and push tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BaseServiceTest {
    /**
     * Shared through ShellTestApp, so the state the tests set here is what the service calls read,
     * such as market codes and user bindings.
     */
    private StubServer server;
    private Context context;

    /**
     * Both fields stay null until a callback fires, which is the condition await polls for.
     * success holds the parsed response and failure the code, so a test can tell which path ran.
     */
    static class Outcome<T extends BaseResponseBean> extends BaseCallBack<T> {
        T success;
        Integer failure;

        @Override
        protected void onFailure(int code, String reason, String error) {
            failure = code;
        }

        @Override
        public void onSuccess(T response) {
            success = response;
        }
    }

    static class MarketStatus extends Outcome<ResponseMarketOpenStatus> {
    }

    static class Bind extends Outcome<ReponseBindBroker> {
    }

    /**
     * Used with callbacks that do not extend Outcome. The callback puts the response or the error
     * message into the single slot, so any non-null value ends the wait, whether the call
     * succeeded or failed.
     */
    private static void await(Object[] done) throws Exception {
        ShellTestApp.waitFor(() -> done[0] != null, 10000);
        assertNotNull("no callback", done[0]);
    }

    private static void await(Outcome<?> o) throws Exception {
        ShellTestApp.waitFor(() -> o.success != null || o.failure != null, 10000);
        assertTrue("no callback", o.success != null || o.failure != null);
    }

    @Before
    public void setUp() throws Exception {
        server = ShellTestApp.server;
        context = RuntimeEnvironment.getApplication();
        // Logging in first gives the session that getRequestSmart puts into each request, and the
        // same session that the broker test later closes on the server.
        ShellTestApp.login("demo", "demo1234");
    }

    @Test
    public void marketStatusNamesEachMarketsState() throws Exception {
        // The server is given one-letter codes per market, and the reply carries names. In this
        // case "T" on E comes back as "E_Trading" and "C" on N as "closed".
        server.market.setStatus("N", "C");
        server.market.setStatus("E", "T");
        MarketStatus o = new MarketStatus();
        BaseService.getInstance().getMarketOpenStatus(AccountUtils.getRequestSmart(context), o);
        await(o);
        assertEquals("E_Trading", o.success.getData().mkt_sta.E);
        assertEquals("closed", o.success.getData().mkt_sta.N);
    }

    @Test
    public void bindingABrokerGivesTheQuotePower() throws Exception {
        Bind o = new Bind();
        BaseService.getInstance().queryBindBroker(AccountUtils.getRequestSmart(context), "trade", "GMM001", "pwd",
                "HK", "GMM", "1", o);
        await(o);
        assertEquals("1", o.success.getData().getPt());
        assertEquals("2", o.success.getData().getPl());
        // The server keeps the binding on the user found as demo, under the key "trade:trade",
        // with the broker account as its value.
        assertEquals("GMM001", server.users.find("demo").bound.get("trade:trade"));

        // The session is read from JYB_User's stored "session" string. Once the server closes it,
        // the next request carries a session the server no longer knows.
        server.users.close(JYB_User.getInstance(context).getString("session", ""));   // the server ended the session
        Bind expired = new Bind();
        BaseService.getInstance().queryBindBroker(AccountUtils.getRequestSmart(context), "trade", "GMM001", "pwd",
                "HK", "GMM", "1", expired);
        await(expired);
        assertNull(expired.success);
        // The stale session ends in onFailure with code -1000, and onSuccess is never reached.
        assertEquals(-1000, (int) expired.failure);
    }

    @Test
    public void pushTagsComeFromTheUser() throws Exception {
        final AtomicReference<ResponseGetTags> tags = new AtomicReference<>();
        // MyBaseCallBack reports through onDataSuccess and onFailure(String), not through Outcome.
        // Completion is therefore tracked in a one-slot array, and the parsed reply is kept apart
        // for the assertion.
        final Object[] done = new Object[1];
        BaseService.getInstance().getTags(new MyBaseCallBack<ResponseGetTags>() {
            @Override
            protected void onDataSuccess(ResponseGetTags r) {
                tags.set(r);
                done[0] = r;
            }

            @Override
            protected void onFailure(String errorMsg) {
                done[0] = errorMsg;
            }
        });
        await(done);
        // The tag order is part of the check: the user id first, then the level, then one tag per
        // market.
        assertEquals(Arrays.asList("uid_10001", "level_2", "market_E", "market_N", "market_A"), tags.get().data);
    }
}
