/*
 * Exercises CacheCallBack with OkGo against ShellTestApp's StubServer. A reply from the server is
 * kept under the request tag, and a later call with the same tag reports it through onFinish with
 * isLocalCache true. Each Recorder logs every onFinish as a cache flag plus its data and keeps the
 * last failure message. It also sets after in onAfter, which the tests wait on. Each test uses its
 * own tag, so a reply kept by one test does not answer another's call.
 */
package com.evdevan.comm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.lzy.okgo.OkGo;
import com.velverio.market.module.base.ui.ShellTestApp;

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
 * CacheCallBack: fresh replies are kept under the request tag and served first, and in place of
 * a failed call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CacheCallBackTest {

    public static class PlainReply extends BaseResponseBean {
    }

    static class Recorder extends CacheCallBack<PlainReply> {
        final List<Boolean> finishes = new ArrayList<>();
        final List<PlainReply> data = new ArrayList<>();
        String failure;
        boolean after;

        @Override
        protected void onFinish(PlainReply netData, boolean isLocalCache) {
            finishes.add(isLocalCache);
            data.add(netData);
        }

        @Override
        protected void onFailure(String msg) {
            failure = msg;
        }

        /**
         * super.onAfter runs first, so the base class completes its handling before after is set
         * and the waiting test resumes.
         */
        @Override
        public void onAfter(PlainReply t, Exception e) {
            super.onAfter(t, e);
            after = true;
        }
    }

    private StubServer server;

    @Before
    public void setUp() {
        server = ShellTestApp.server;
    }

    /**
     * Polls after for up to 10000 ms and fails with "no callback" if it never becomes true.
     */
    private static void await(Recorder r) throws Exception {
        ShellTestApp.waitFor(() -> r.after, 10000);
        assertTrue("no callback", r.after);
    }

    private String priceUrl(String host, String session) {
        RequestSmart rs = new RequestSmart();
        rs.m_session = session;
        return new UrlBuilder().setHost(host).setPath("/jybapp/service/price").append(rs).build();
    }

    @Test
    public void freshReplyIsCachedAndServedWhenTheNextCallFails() throws Exception {
        Users.User user = server.users.bind("test", "cache-user", "cache");
        String session = server.users.open(user);
        Recorder first = new Recorder();
        // The first call reaches the server and finishes once with isLocalCache false, which keeps
        // the reply under "price-cache".
        OkGo.get(priceUrl(ServerManager.getInstance().getJYBServer(), session)).tag("price-cache").execute(first);
        await(first);
        assertEquals(1, first.finishes.size());
        assertFalse(first.finishes.get(0));

        Recorder second = new Recorder();
        // The same tag and session, but an unreachable host. The call fails, yet failure stays
        // null, every onFinish comes from the cache, and the data carries the kept result 1.
        OkGo.get(priceUrl("http://127.0.0.1:1", session)).tag("price-cache").execute(second);
        await(second);
        assertTrue(second.failure == null);
        assertFalse(second.finishes.isEmpty());
        for (boolean cached : second.finishes) {
            assertTrue(cached);
        }
        assertEquals(1, second.data.get(0).getResult());
    }

    @Test
    public void failedCallWithoutCacheReportsFailure() throws Exception {
        Recorder r = new Recorder();
        // Nothing is kept under "never-cached", so the failed call reaches onFailure with no
        // onFinish at all.
        OkGo.get(priceUrl("http://127.0.0.1:1", "x")).tag("never-cached").execute(r);
        await(r);
        assertTrue(r.finishes.isEmpty());
        assertNotNull(r.failure);
    }

    @Test
    public void errorResultGoesToFailureWithTheServerMessage() throws Exception {
        Recorder r = new Recorder();
        // An unknown session gets an error result, and CacheCallBack passes the server's message
        // "session invalid" to onFailure without calling onFinish.
        OkGo.get(priceUrl(ServerManager.getInstance().getJYBServer(), "no-such-session")).tag("invalid").execute(r);
        await(r);
        assertTrue(r.finishes.isEmpty());
        assertEquals("session invalid", r.failure);
    }
}
