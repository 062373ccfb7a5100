package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.evdevan.comm.base.ProgressWebView;
import com.evdevan.comm.share.NewSharedBottomDialog;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.velverio.market.R;
import com.velverio.market.threelibs.HeziWebViewActivity;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.velverio.market.threelibs.jpush.WebViewNoParameterActivity;
import com.yanzhenjie.permission.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The generic WebView page, as the home grid's stock check opens it: the URL carries the user's uid, org, session, version and lang,
 * the JS bridge's tgClose closes the page, and the title bar's back and share can be tapped. This page and the plain web page
 * (WebViewNoParameterActivity) stop at a certificate error and load no mixed content, as the ad page and ProgressWebView stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class WebViewPageTest {

    /** The web page that the home grid's stock check opens. */
    private static WebViewActivity stockCheck() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        View root = main.getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(root).toString(), ShellTestApp.waitShown(root, "Stock check", 8000));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        HomeAndNewsTabsTest.cell(root, "Stock check").performClick();   // the home grid's diagnosis link
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

    @Test
    public void webViewPageGetsTheUserParametersAndTgCloseClosesIt() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        String session = JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
        WebViewActivity page = stockCheck();
        WebView web = (WebView) page.findViewById(R.id.wb_open2);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ShellTestApp.server.url() + "/ggzd?uid=10001&org=org_"));
        assertTrue(loaded, loaded.contains("_mob&session=" + session + "&version="));
        assertTrue(loaded, loaded.contains("&lang="));

        Object bridge = shadowOf(web).getJavascriptInterface("");
        Method close = bridge.getClass().getDeclaredMethod("tgClose");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue("tgClose closes the page", page.isFinishing());
    }

    /** The title bar's back and share show with a size above the page: share opens the share sheet, back closes the page. */
    @Test
    public void aWebPagesShareOpensTheSheetAndBackClosesIt() throws Exception {
        WebViewActivity page = stockCheck();
        View root = page.getWindow().getDecorView();
        ShellTestApp.withSize(root, R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the share sheet", ShadowDialog.getLatestDialog() instanceof NewSharedBottomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ShellTestApp.withSize(root, R.id.ib_back).performClick();
        assertTrue("back closes the page", page.isFinishing());
    }

    /** A camera permission denied for good: back from the settings screen that the dialog opens, the page stays open. */
    @Test
    public void aPageBackFromThePermissionSettingsStaysOpen() throws Exception {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), WebViewNoParameterActivity.class)
                .putExtra("url", ShellTestApp.server.url() + "/ggzd");
        for (Activity page : new Activity[]{stockCheck(), Robolectric.buildActivity(WebViewNoParameterActivity.class, plain).setup().visible().get()}) {
            Field listener = page.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            ((PermissionListener) listener.get(page)).onFailed(0, Collections.singletonList(Manifest.permission.CAMERA));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // to the settings
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings;
            do {
                settings = shadowOf(page).getNextStartedActivityForResult().intent;   // past screens started before
            } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
            shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertFalse(page.getClass().getSimpleName(), page.isFinishing());
        }
    }

    /** A camera permission denied while a page's file input waits: the input is answered with no file, so it can open again. */
    @Test
    public void aFileInputIsAnsweredWhenTheCameraIsDenied() throws Exception {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), WebViewNoParameterActivity.class)
                .putExtra("url", ShellTestApp.server.url() + "/ggzd");
        for (Activity page : new Activity[]{stockCheck(), Robolectric.buildActivity(WebViewNoParameterActivity.class, plain).setup().visible().get()}) {
            final List<Uri[]> answers = new ArrayList<>();
            page.getClass().getField("uploadMessage").set(page, (ValueCallback<Uri[]>) answers::add);
            Field listener = page.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            ((PermissionListener) listener.get(page)).onFailed(300, Collections.singletonList(Manifest.permission.CAMERA));
            assertEquals(page.getClass().getSimpleName(), Collections.singletonList((Uri[]) null), answers);
        }
    }

    /** A page's picture input opens the camera, which writes the photo to a file of the app's file provider. */
    @Test
    public void aPagesPictureInputOpensTheCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebViewActivity page = stockCheck();
        WebView web = (WebView) page.findViewById(R.id.wb_open2);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("com.velverio.market.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    /** A plain web page opened with a share image, passed as bytes, shares that image. */
    @Test
    public void aPlainWebPageSharesTheImageItIsGiven() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        List<BaseShareMedia> sent = ShareTest.facebook(main);
        WebViewNoParameterActivity.intentMe(main, "", ShellTestApp.server.url() + "/ggzd", "Stock check", png.toByteArray(), true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!WebViewNoParameterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();   // screens started before
        }
        View root = Robolectric.buildActivity(WebViewNoParameterActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        ShellTestApp.withSize(root, R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
        assertEquals(1, sent.size());
        assertEquals(7, sent.get(0).getImageBitmap().getWidth());
        assertEquals(3, sent.get(0).getImageBitmap().getHeight());
    }

    /** Taps the dialog's confirm on a certificate error of the view's page; whether the page then goes on loading. */
    static boolean loadsOnACertificateError(WebView web) {
        final boolean[] proceeded = {false};
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return proceeded[0];
    }

    /** The plain web page stops at a certificate error even on the dialog's confirm, and an https page of it loads no http content. */
    @Test
    public void aPlainWebPageStopsAtACertificateErrorAndLoadsNoMixedContent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNoParameterActivity.class)
                .putExtra("url", ShellTestApp.server.url() + "/ggzd");
        WebViewNoParameterActivity page = Robolectric.buildActivity(WebViewNoParameterActivity.class, intent).setup().visible().get();
        WebView web = (WebView) page.findViewById(R.id.wb_open2);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(loadsOnACertificateError(web));
    }

    /** The stock check's page, the ad page (HeziWebViewActivity) and ProgressWebView stop at a certificate error too; the stock check's page loads no mixed content. */
    @Test
    public void theOtherWebPagesStopAtACertificateError() throws Exception {
        WebView check = (WebView) stockCheck().findViewById(R.id.wb_open2);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, check.getSettings().getMixedContentMode());
        assertFalse(loadsOnACertificateError(check));

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), HeziWebViewActivity.class).putExtra("url", ShellTestApp.server.url() + "/ggzd");
        HeziWebViewActivity adPage = Robolectric.buildActivity(HeziWebViewActivity.class, ad).setup().visible().get();
        assertFalse(loadsOnACertificateError((WebView) adPage.findViewById(R.id.wv)));

        ProgressWebView view = new ProgressWebView(adPage, null);
        view.setWebView();
        assertFalse(loadsOnACertificateError(view));
    }
}
