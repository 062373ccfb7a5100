package com.evdevan.versionb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.versionb.ui.BrokerContactServiceActivity;
import com.evdevan.versionb.ui.PushMessageActivity;
import com.evdevan.versionb.ui.PushMessageDetailActivity;
import com.evdevan.versionb.service.VersionBService;
import com.evdevan.versionb.utils.HttpsCerHelper;
import com.evdevan.versionb.utils.VersionBUpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The broker build's screens and services: contacts, notices, the update check and the certificate download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VersionBTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ServerManager.default_jyb_server = server.url();
        ServerManager.default_ssl_server = server.url();
        HttpsCerHelper.getInstance().initOkhttp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactsDialCopyAndShowTheFooter() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        BrokerContactServiceActivity activity = Robolectric.buildActivity(BrokerContactServiceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.contact_service_listview);
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        TextView footer = list.getRootView().findViewById(R.id.tv_footer);
        assertEquals(app.getString(R.string.GMM_contact_footer_text), footer.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(00852)2123 4567", call.getData().toString());

        list.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.comm_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokerNoticesAreListedNewestFirstAndOpen() throws Exception {
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.contact_service_listview);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(server.http.hits("/News/Notice/brokerNotifications") > 0);

        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(open.getStringExtra("content"), ((TextView) detail.findViewById(R.id.trade_disclaimer)).getText().toString());
    }

    @Test
    public void newestNoticeIsShownOnceAtStart() throws Exception {
        PushMessageActivity host = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        VersionBService.getInstance(app).getBrokerNotifications(host);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        int before = ShadowDialog.getShownDialogs().size();
        VersionBService.getInstance(app).getBrokerNotifications(host);
        await(() -> server.http.hits("/News/Notice/brokerNotifications") >= 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void outdatedVersionGetsAForcedUpdate() throws Exception {
        PushMessageActivity host = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        VersionBUpdateUtils.getInstance().checkForceUpdate(host, true);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void certificatesAreDownloadedAndKept() throws Exception {
        HttpsCerHelper.getInstance().getSSLServer();
        await(() -> CommSharedUtil.getInstance(app).getDataList(HttpsCerHelper.Save_CerHash) != null
                && !CommSharedUtil.getInstance(app).getDataList(HttpsCerHelper.Save_CerHash).isEmpty());
        List<String> hashes = CommSharedUtil.getInstance(app).getDataList(HttpsCerHelper.Save_CerHash);
        assertEquals(1, hashes.size());
        File cert = new File(app.getFilesDir(), hashes.get(0) + ".crt");
        assertTrue(new String(java.nio.file.Files.readAllBytes(cert.toPath()), "UTF-8").startsWith("-----BEGIN CERTIFICATE-----"));
    }
}
