/*
 * Runs the broker build's screens and services inside the shared ShellTestApp against its
 * StubServer. The screen tests reach each activity the way a user does, from the personal or
 * message centre, and check dialling, copying, the notice list and the notice dialog shown at
 * start. The update tests run VersionBUpdateUtils on a PushMessageActivity. buildWith replaces
 * BaseApplication.baseContext with one whose Resources answer true for chosen flags, so the JWT
 * and HTTPS tests run as a build with those flags on. The HTTPS test stands up a local TLS server
 * whose certificate is first refused, then accepted once getSSLServer has run.
 */
package com.evdevan.versionb;

import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.evdevan.versionb.ui.BrokerContactServiceActivity;
import com.evdevan.versionb.ui.PushMessageActivity;
import com.evdevan.versionb.ui.PushMessageDetailActivity;
import com.evdevan.versionb.service.VersionBService;
import com.evdevan.versionb.utils.HttpsCerHelper;
import com.evdevan.versionb.utils.VersionBUpdateUtils;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zhy.http.okhttp.callback.BitmapCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import okhttp3.Call;
import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

/** The broker build's screens and services: contacts, notices, the update check, the certificate download, pinning and the JWT. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class VersionBTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ShellTestApp.server;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void contactsDialCopyAndShowTheFooter() {
        // With CALL_PHONE granted first, a tap dials at once instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ShellTestApp.personalCentre().findViewById(R.id.tv_contact_us).performClick();   // the centre's contact row
        BrokerContactServiceActivity activity = ShellTestApp.opened(BrokerContactServiceActivity.class);
        ListView list = activity.findViewById(R.id.contact_service_listview);
        // The adapter counts footer views too, so they are subtracted to leave the three contacts.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        TextView footer = list.getRootView().findViewById(R.id.tv_footer);
        assertEquals(app.getString(R.string.GMM_contact_footer_text), footer.getText().toString());

        // Item 0 is a phone entry, so tapping it starts ACTION_CALL with a tel: Uri. Item 2 is an
        // email entry, which is copied to the clipboard with a toast instead.
        list.performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(00852)2123 4567", call.getData().toString());

        list.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.comm_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    /** Without the phone permission a tap asks for it, and the number is dialled once it is granted. */
    @Test
    public void contactIsDialledOnceThePhonePermissionIsGranted() {
        ShellTestApp.personalCentre().findViewById(R.id.tv_contact_us).performClick();
        BrokerContactServiceActivity activity = ShellTestApp.opened(BrokerContactServiceActivity.class);
        ((ListView) activity.findViewById(R.id.contact_service_listview)).performItemClick(null, 0, 0);
        // Without the grant, the tap requests CALL_PHONE and starts nothing yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted in the shadow first, then the result is delivered by hand, the
        // way the system would after the prompt.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(00852)2123 4567", call.getData().toString());
    }

    @Test
    public void brokerNoticesAreListedNewestFirstAndOpen() throws Exception {
        ShellTestApp.messageCentre().findViewById(R.id.rl_qstz).performClick();   // the message centre's broker notices
        PushMessageActivity activity = ShellTestApp.opened(PushMessageActivity.class);
        final ListView list = activity.findViewById(R.id.contact_service_listview);
        // The list fills only after the notices request returns, so the test waits up to 5 seconds
        // for any row.
        waitFor(() -> list.getAdapter().getCount() > 0, 5000);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(server.http.hits("/News/Notice/brokerNotifications") > 0);

        // Clicking the first row's view opens the detail screen. Its title and text views must
        // show the intent's title and content extras.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(open.getStringExtra("content"), ((TextView) detail.findViewById(R.id.trade_disclaimer)).getText().toString());
    }

    /** The main window asks for the broker's notices 200 ms after each start; the newest shows at the first start only. */
    @Test
    public void newestNoticeIsShownOnceAtStart() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Moving the main looper's clock forward 200 ms runs the delayed request to the notices
        // endpoint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> notices() == 1, 5000);
        assertEquals(1, notices());

        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A hit count of 2 shows the second start also asked. The sleep and idle give its reply
        // time to show a dialog, and the count staying at 1 shows none was shown.
        waitFor(() -> server.http.hits("/News/Notice/brokerNotifications") >= 2, 5000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notices());
    }

    /** The dialogs shown so far that show the served newest notice (stubs/server/sdk/versionb.json), in any language. */
    private static int notices() {
        // Counts over every dialog shown during the test, so a second showing would make it 2.
        // Dialogs that are not AlertDialogs get an empty title and are never counted.
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            String title = d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getTitle()) : "";
            if (title.equals("IPO subscription") || title.startsWith("新股认购") || title.startsWith("新股認購")) n++;
        }
        return n;
    }

    /** The update dialog that the forced check shows on the screen. */
    private static AlertDialog forcedUpdate(PushMessageActivity host) throws Exception {
        // The dialog appears only after the check's reply, so the latest dialog is polled for up
        // to 5 seconds until it is an AlertDialog.
        VersionBUpdateUtils.getInstance().checkForceUpdate(host, true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void outdatedVersionGetsAForcedUpdate() throws Exception {
        PushMessageActivity host = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        AlertDialog dialog = forcedUpdate(host);
        assertNotNull(dialog);
        // The forced dialog cannot be cancelled and hides its negative button, leaving only the
        // positive one.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /** The forced update's button opens the download and the dialog stays up. */
    @Test
    public void forcedUpdateStaysUpWhenTheDownloadOpens() throws Exception {
        PushMessageActivity host = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        AlertDialog dialog = forcedUpdate(host);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an ACTION_VIEW intent and leaves the dialog showing.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void jwtBuildSendsASignedTokenInsteadOfUidAndSession() throws Exception {
        // Logging in stores the uid and the session. The session is also the HMAC key the
        // signature is checked with below.
        ShellTestApp.login("demo", "demo1234");
        // buildWith runs before initOkhttp so the clients are set up while the JWT flag reads
        // true.
        buildWith(R.bool.versionb_need_jwt);
        HttpsCerHelper.getInstance().initOkhttp(app);
        final List<Req> seen = new CopyOnWriteArrayList<>();
        // The route records each request and answers 404. Only the request is checked, and the
        // empty callbacks ignore the failure.
        server.http.route("/jybapp/user-settings/headimg", req -> {
            seen.add(req);
            return Reply.status(404, "recorded");
        });

        BaseService.loadeImage(BaseService.getInstance().getLoginUserIconUrl(app), new BitmapCallback() {
            public void onError(Call call, Exception e, int id) { }
            public void onResponse(Bitmap response, int id) { }
        });
        waitFor(() -> !seen.isEmpty(), 5000);

        Req req = seen.get(0);
        // uid and session are gone from the query while w still goes, with the value 200.
        assertFalse(req.query.containsKey("uid"));
        assertFalse(req.query.containsKey("session"));
        assertEquals("200", req.query.get("w"));
        // The Auth header holds a token of three dot-separated Base64url parts: header, claims and
        // signature.
        String[] jwt = req.header("Auth").split("\\.");
        assertEquals(3, jwt.length);
        // The claims part decodes to JSON that must carry the uid 10001 as a string.
        String claims = new String(Base64.getUrlDecoder().decode(jwt[1]), "UTF-8");
        assertTrue(claims.contains("\"uid\":\"10001\""));
        // The signature is recomputed as HMAC-SHA256 over "header.claims", keyed with the stored
        // session string. It is compared in unpadded Base64url, as JWT HS256 signing defines it.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(JYB_User.getInstance(app).getString("session", "").getBytes("UTF-8"), "HmacSHA256"));
        byte[] signature = mac.doFinal((jwt[0] + "." + jwt[1]).getBytes("UTF-8"));
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(signature), jwt[2]);
    }
    /** A broker build whose resources (res/values/sdk_versionb.xml) turn these flags on. */
    private void buildWith(final int... flags) {
        final Resources res = app.getResources();
        // Built from the same assets, metrics and configuration, so only getBoolean differs. An id
        // listed in flags reads true, and any other id falls through to the real value.
        final Resources build = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                for (int flag : flags) {
                    if (flag == id) {
                        return true;
                    }
                }
                return super.getBoolean(id);
            }
        };
        // Only code that reads resources through baseContext sees the flags; app itself keeps its
        // own Resources.
        BaseApplication.baseContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return build;
            }
        };
    }

    /** An HTTPS server on loopback with the certificate that the SSL stand-in hands out. */
    private static HttpsServer loopbackHttps() throws Exception {
        // The PKCS12 file under stubs/server/sdk holds the key and certificate this server
        // presents.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/sdk/loopback.p12")) {
            keys.load(in, "loopback".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "loopback".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its certificate and asks nothing of
        // clients.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 takes any free loopback port, which the test reads back from getAddress.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Every path answers 200 with the body "pinned". The test compares that body to tell when
        // a request went through.
        https.createContext("/", ex -> {
            byte[] body = "pinned".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        https.start();
        return https;
    }

    @Test
    public void httpsBuildTrustsOnlyPinnedCertificates() throws Exception {
        // Both HTTPS flags read true before the clients are set up below.
        buildWith(R.bool.versionb_support_https, R.bool.versionb_need_https_verify);
        HttpsServer https = loopbackHttps();
        try {
            HttpsCerHelper.getInstance().initOkhttp(app);
            String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
            try {
                // The first request must fail in the TLS handshake, because the server's
                // certificate is not yet among the pinned ones.
                OkGo.get(url).execute();
                fail("a certificate that is not pinned was trusted");
            } catch (SSLException expected) {
            }

            // The downloaded certificate joins the pinned ones and the clients are built again.
            HttpsCerHelper.getInstance().getSSLServer();
            String body = null;
            // Retries up to 200 times, 25 ms apart, about 5 seconds in all, for as long as
            // requests still fail with SSLException. This gives the new certificate time to take
            // effect.
            for (int i = 0; i < 200 && body == null; i++) {
                try {
                    body = OkGo.get(url).execute().body().string();
                } catch (SSLException notYet) {
                    Thread.sleep(25);
                }
            }
            assertEquals("pinned", body);
        } finally {
            // Stops the server at once, whether the test passed or not, so its port and thread do
            // not outlive the test.
            https.stop(0);
        }
    }
}
