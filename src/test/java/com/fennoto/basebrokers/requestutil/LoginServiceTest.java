package com.fennoto.basebrokers.requestutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.request.KeyRequest;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
import com.fennoto.basebrokers.request.TypeRequest;
import com.fennoto.basebrokers.response.AuthorityResult;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.InfoResult;
import com.fennoto.basebrokers.response.UserInfo2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** The broker identity's login to the price server, its quote permissions and the quote disclaimer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginServiceTest {
    private StubServer server;
    private LoginService service;

    @Before
    public void setUp() {
        server = StubServer.start();
        ServerManager.default_jyb_server = server.url();
        service = LoginService.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The service answers on the main looper once its background request is done. */
    static <T> T await(AtomicReference<T> ok, AtomicReference<? extends BaseResult> failed) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ok.get() == null && failed.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ok.get();
    }

    private static <T extends BaseResult> OnSessionResponse<T> into(final AtomicReference<T> ok,
                                                                   final AtomicReference<BaseResult> failed) {
        return new OnSessionResponse<T>() {
            @Override
            public void onSuccess(T response) {
                ok.set(response);
            }

            @Override
            public void onError(BaseResult response) {
                failed.set(response);
            }
        };
    }

    private UserInfo2 login(String token, AtomicReference<BaseResult> failed) throws InterruptedException {
        ThirdPartyRequest request = new ThirdPartyRequest();
        request.thirdPartyType = "trade";
        request.thirdPartyUid = "GMM.1001";
        request.thirdPartyToken = token;
        final AtomicReference<BaseResult> ok = new AtomicReference<>();
        service.loginWithThirdParty(request, ok::set, failed::set);
        return (UserInfo2) await(ok, failed);
    }

    @Test
    public void aBrokerIdentityLogsInAndGetsItsQuotePermissions() throws Exception {
        AtomicReference<BaseResult> failed = new AtomicReference<>();
        UserInfo2 user = login("token-1", failed);
        assertNotNull(user);
        assertEquals(1, user.m_result);
        assertFalse(user.m_session.isEmpty());

        KeyRequest keys = new KeyRequest();
        keys.sessionToken = user.m_session;
        AtomicReference<AuthorityResult> packages = new AtomicReference<>();
        service.fetchServicePackages(keys, into(packages, failed));
        AuthorityResult authority = await(packages, failed);

        assertNotNull(authority);
        assertEquals("E", authority.MarketPowerList.get(0).getCode());
        assertTrue(authority.mk.contains("N"));
    }

    @Test
    public void aLoginWithoutTokenFails() throws Exception {
        AtomicReference<BaseResult> failed = new AtomicReference<>();
        login("", failed);
        assertEquals(-1, failed.get().m_result);
    }

    @Test
    public void permissionsNeedALoggedInSession() throws Exception {
        KeyRequest keys = new KeyRequest();
        keys.sessionToken = "no-such-session";
        AtomicReference<AuthorityResult> packages = new AtomicReference<>();
        AtomicReference<BaseResult> failed = new AtomicReference<>();
        service.fetchServicePackages(keys, into(packages, failed));
        await(packages, failed);
        assertEquals(-1000, failed.get().m_result);
    }

    @Test
    public void theQuoteDisclaimerIsTheContentOfItsType() throws Exception {
        AtomicReference<BaseResult> failed = new AtomicReference<>();
        UserInfo2 user = login("token-2", failed);
        TypeRequest request = new TypeRequest();
        request.sessionToken = user.m_session;
        request.uid = user.m_userId;
        request.type = "0";
        AtomicReference<BaseResult> ok = new AtomicReference<>();
        service.fetchDisclaimer(request, ok::set, failed::set);
        InfoResult info = (InfoResult) await(ok, failed);
        assertTrue(info.info.startsWith("Quotes shown with a broker login"));
    }
}
