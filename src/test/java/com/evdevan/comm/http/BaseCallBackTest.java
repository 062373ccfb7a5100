/*
 * Exercises BaseCallBack, the okhttputils callback for the jybapp API, against ShellTestApp's
 * StubServer. Each test sends one request with a Recorder and waits up to 10 seconds for an
 * outcome. It then checks whether onSuccess or onFailure ran, and with which code and texts. The
 * test instance is registered on the default EventBus between setUp and tearDown, so it sees any
 * SessionInvalidEvent a reply posts; unregistering keeps it from staying subscribed after its
 * test.
 */
package com.evdevan.comm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.Users;

/**
 * The HTTP envelope of the jybapp API: BaseCallBack over okhttputils against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BaseCallBackTest {

    /** A reply with no data that the callback reads. */
    public static class PlainReply extends BaseResponseBean {
    }

    /**
     * Records one call's outcome. failCode is an Integer that stays null until onFailure runs,
     * which lets done() tell a failure from a call still in flight.
     */
    static class Recorder extends BaseCallBack<PlainReply> {
        PlainReply success;
        Integer failCode;
        String failReason;
        String failError;

        @Override
        protected void onFailure(int code, String reason, String error) {
            failCode = code;
            failReason = reason;
            failError = error;
        }

        @Override
        public void onSuccess(PlainReply response) {
            success = response;
        }

        boolean done() {
            return success != null || failCode != null;
        }
    }

    private StubServer server;
    private final List<SessionInvalidEvent> sessionEvents = new ArrayList<>();

    @Subscribe
    public void onSessionInvalid(SessionInvalidEvent event) {
        sessionEvents.add(event);
    }

    @Before
    public void setUp() {
        server = ShellTestApp.server;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * waitFor polls done() for up to 10000 ms; the assert then reports a call that never finished
     * as "no callback".
     */
    static void await(Recorder r) throws Exception {
        ShellTestApp.waitFor(r::done, 10000);
        assertTrue("no callback", r.done());
    }

    /**
     * Builds a GET URL for the price service on the host from ServerManager, with the given
     * session added through UrlBuilder from a RequestSmart.
     */
    private String priceUrl(String session) {
        RequestSmart rs = new RequestSmart();
        rs.m_session = session;
        return new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer())
                .setPath("/jybapp/service/price").append(rs).build();
    }

    @Test
    public void resultOneGoesToOnSuccess() throws Exception {
        // bind creates a user on the server and open returns a session for it, so the request
        // carries a session the server accepts and the reply has result 1.
        Users.User user = server.users.bind("test", "envelope-ok", "envelope");
        Recorder r = new Recorder();
        OkHttpUtils.get().url(priceUrl(server.users.open(user))).build().execute(r);
        await(r);
        assertNotNull(r.success);
        assertEquals(1, r.success.getResult());
        assertNull(r.failCode);
        assertTrue(sessionEvents.isEmpty());
    }

    @Test
    public void invalidSessionFailsAndPostsSessionInvalid() throws Exception {
        Recorder r = new Recorder();
        // An unknown session gives failure code -1000 and also posts exactly one
        // SessionInvalidEvent whose isRdsOut is false.
        OkHttpUtils.get().url(priceUrl("no-such-session")).build().execute(r);
        await(r);
        assertNull(r.success);
        assertEquals(-1000, (int) r.failCode);
        assertEquals(1, sessionEvents.size());
        assertTrue(!sessionEvents.get(0).isRdsOut());
    }

    @Test
    public void otherResultsFailWithTheServerMessage() throws Exception {
        Recorder r = new Recorder();
        String url = ServerManager.getInstance().getJYBServer() + "/jybapp/login/3rd-login";
        // An empty JSON body to the third-party login gets result -1 and a message. BaseCallBack
        // passes that message as the reason and puts the URL and "code:-1" into the error text.
        OkHttpUtils.postString().url(url).content("{}").build().execute(r);
        await(r);
        assertNull(r.success);
        assertEquals(-1, (int) r.failCode);
        assertEquals("third-party login needs _3rd_type, _3rd_uid and _3rd_token", r.failReason);
        assertTrue(r.failError, r.failError.contains("/jybapp/login/3rd-login") && r.failError.contains("code:-1"));
        assertTrue(sessionEvents.isEmpty());
    }

    @Test
    public void unreachableServerFailsWithCode800() throws Exception {
        Recorder r = new Recorder();
        // Nothing answers on port 1 of localhost, so the call fails in the network layer and
        // BaseCallBack reports code 800.
        OkHttpUtils.get().url("http://127.0.0.1:1/jybapp/service/price").build().execute(r);
        await(r);
        assertNull(r.success);
        assertEquals(800, (int) r.failCode);
    }

    @Test
    public void emptyReplyFailsInsteadOfReachingOnSuccess() throws Exception {
        // An empty text body has no envelope to parse; it fails with the same 800 code as an
        // unreachable server instead of reaching onSuccess.
        server.http.route("/test/empty", req -> stubs.server.Reply.text(""));
        Recorder r = new Recorder();
        OkHttpUtils.get().url(server.url() + "/test/empty").build().execute(r);
        await(r);
        assertNull(r.success);
        assertEquals(800, (int) r.failCode);
    }
}
