/*
 * Exercises JybOpen2CordovaPlugin through execute, using a hand-made Cordova host and callback. It
 * then drives the native screens the plugin starts under Robolectric and feeds their results back
 * through onActivityResult. Host records the last intent started for a result and its request
 * code, and runs plugin work on one background thread; drain waits until everything queued before
 * it has run. Page collects every PluginResult so tests can read the newest JSON reply. setUp
 * rebuilds all three objects and empties FileProvider's static cache before each test.
 */
package com.evdevan.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.opensdk.plugin.JybOpen2CordovaPlugin;
import com.evdevan.opensdk.ui.OpenShowImageActivity;
import com.evdevan.opensdk.ui2.Open2PDFActivity;
import com.evdevan.opensdk.ui2.OpenCaptureActivity;
import com.evdevan.opensdk.utils.OpenSdkUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Account opening in a Cordova page: the actions of JybOpen2CordovaPlugin and the native screens whose
 * results it hands back, with a bare thread pool for host (KwlOpenActivityTest runs it in the app's host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAccountPluginTest {

    /** The Cordova host: its thread pool, its page's screen and the screen a plugin starts for a result. */
    static class Host implements CordovaInterface {
        /**
         * A single thread runs tasks in the order they were submitted. drain depends on this, and
         * so does the blocking task in eachCallIsAnsweredOnItsOwnCallback.
         */
        final ExecutorService pool = Executors.newSingleThreadExecutor();
        AppCompatActivity activity;
        Intent started;
        int requestCode;

        /**
         * Starts nothing. The intent and request code are kept so a test can build the screen from
         * started, and later pass requestCode back to onActivityResult.
         */
        public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
            started = intent;
            this.requestCode = requestCode;
        }
        public void setActivityResultCallback(CordovaPlugin plugin) { }
        public AppCompatActivity getActivity() { return activity; }
        public Context getContext() { return null; }
        public Object onMessage(String id, Object data) { return null; }
        public ExecutorService getThreadPool() { return pool; }
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) { }
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) { }
        /**
         * Answers true for any permission, so the plugin's permission checks through the host pass
         * without a prompt.
         */
        public boolean hasPermission(String permission) { return true; }

        /**
         * Submits an empty task and waits up to 5 seconds for it. On the single thread it can only
         * run after every task queued earlier, so the replies those tasks sent are in the Page
         * when drain returns. A task still running after 5 seconds makes get throw
         * TimeoutException.
         */
        void drain() throws Exception {
            pool.submit(() -> { }).get(5, TimeUnit.SECONDS);
        }
    }

    /** The page's callback: the replies it got. */
    static class Page extends CallbackContext {
        final List<PluginResult> replies = new ArrayList<>();

        Page() {
            // The callback id is "cb" and no web view is given. Replies are captured by the
            // override below instead.
            super("cb", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            replies.add(result);
        }

        /**
         * Parses the message of the newest reply as JSON. With no reply yet, the index is -1 and
         * get throws instead of returning an empty object.
         */
        JSONObject last() throws Exception {
            return new JSONObject(replies.get(replies.size() - 1).getMessage());
        }
    }

    private Host host;
    private JybOpen2CordovaPlugin plugin;
    private Page page;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        plugin = new JybOpen2CordovaPlugin();
        page = new Page();
        // The field is private and static, so it is opened by reflection and read with get(null).
        Field roots = FileProvider.class.getDeclaredField("sCache");   // the file provider's folders, kept from an earlier test's
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Wraps the one JSON object in an array, the form Cordova passes arguments in, so "{}" arrives
     * as [{}]. Returns whatever execute returns for the action.
     */
    private boolean call(String action, String json) throws Exception {
        return plugin.execute(host, plugin, action, new JSONArray("[" + json + "]"), page);
    }

    /**
     * Each round sleeps 10 ms to give background threads time, then runs whatever is queued on the
     * main looper. For example, idle(50) waits about half a second.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void brokerAppIdIsKeptForTheSdkData() throws Exception {
        assertTrue(call("setGDCA_APPIDByDifferBroker", "{\"appId\":\"GDCA-42\"}"));
        // drain makes sure any reply sent from the host's pool has arrived before the newest one
        // is read.
        host.drain();
        assertEquals(1, page.last().getInt("result"));
        assertTrue(call("GetSDKData", "{}"));
        host.drain();
        assertEquals("GDCA-42", page.last().getString("SDKAppid"));

        // Without an appId in the arguments the plugin answers result 0 instead of 1.
        assertTrue(call("setGDCA_APPIDByDifferBroker", "{}"));
        host.drain();
        assertEquals(0, page.last().getInt("result"));
    }

    /** Calls made while the signing step is still pending: each answer reaches the call that asked. */
    @Test
    public void eachCallIsAnsweredOnItsOwnCallback() throws Exception {
        host.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The blocking task holds the only pool thread for up to 5 seconds. The three calls below
        // therefore queue behind it while each one is still pending. countDown releases them, and
        // drain waits until they have run.
        CountDownLatch busy = new CountDownLatch(1);
        host.pool.execute(() -> {
            try {
                busy.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Page sign = page;
        assertTrue(call("QsSignFile", "{\"voucherId\":\"V1\",\"pdfId\":\"P1\"}"));
        // page is given a fresh Page before each call, so every call gets its own callback. The
        // assertions then show that no answer went to a callback other than the one it was asked
        // on.
        Page cache = page = new Page();
        assertTrue(call("hasCachePDFProtocolFile", "{\"protocol_FileName\":\"none.pdf\"}"));
        Page progress = page = new Page();
        assertTrue(call("ProgressBarDisplay", "{\"show\":false}"));
        busy.countDown();
        host.drain();

        assertEquals(1, sign.replies.size());
        // The signing call answers its own callback exactly once, with function set to checkLogin.
        assertEquals("checkLogin", sign.last().getString("function"));
        assertEquals(1, cache.replies.size());
        assertEquals(0, cache.last().getInt("result"));
        // Hiding the progress bar sends no reply at all.
        assertTrue(progress.replies.isEmpty());
    }

    /** The page's previewPDFByJYBNative opens the PDF to sign (PDF_TYPE_SIGN); its confirm shows on the last page and answers the page. */
    @Test
    public void pdfToSignIsConfirmedOnItsLastPage() throws Exception {
        // A tiny document text with two objects of /Type /Page. It is encoded through ISO-8859-1
        // so each character becomes exactly one byte before Base64.
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n%%EOF";
        host.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(call("previewPDFByJYBNative", new JSONObject().put("title", "Form")
                .put("pdf", Base64.encodeToString(pdf.getBytes("ISO-8859-1"), Base64.NO_WRAP)).toString()));
        // Host.startActivityForResult only recorded the intent, so the screen is built here from
        // that same intent.
        assertEquals(Open2PDFActivity.class.getName(), host.started.getComponent().getClassName());
        Open2PDFActivity screen = Robolectric.buildActivity(Open2PDFActivity.class, host.started).setup().get();
        // Gives the screen about half a second of background time and main looper work to load the
        // document before its buttons are checked.
        idle(50);
        View sure = screen.findViewById(R.id.btn_sure);
        // The confirm button stays hidden until the reader is taken to the bottom with
        // iv_to_bottom.
        assertEquals(View.GONE, sure.getVisibility());
        screen.findViewById(R.id.iv_to_bottom).performClick();
        assertEquals(View.VISIBLE, sure.getVisibility());
        sure.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The screen's result is handed back by hand, with the request code the plugin used, the
        // way Cordova would deliver it.
        plugin.onActivityResult(host.requestCode, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        host.drain();
        assertEquals(1, page.last().getInt("result"));
    }

    /** The page's ID card scan, started from a screen of the app. */
    private void startIdCardScan() throws Exception {
        // The scan is started from host.activity, so the activity must exist before the call.
        // drain and idle(5) let the queued and posted work run, leaving host.started set to the
        // screen the scan opened.
        host.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(call("scanMainlandFontCardInfoByJYBNative", "{}"));
        host.drain();
        idle(5);
    }

    /** The page's ID card scan: the photo taken is read behind a loading dialog, which then closes. */
    @Test
    public void idCardPhotoLoadingDialogCloses() throws Exception {
        startIdCardScan();
        // A real 32 by 20 JPEG is written so the photo can be decoded.
        File photo = new File(host.activity.getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        plugin.onActivityResult(host.requestCode, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        // The loading dialog is already showing when onActivityResult returns, before the pool has
        // read the photo. drain and idle then let the read finish and the dialog close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.drain();
        idle(5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The capture screen made again while the camera is open (a rotation) still takes the photo the camera wrote. */
    @Test
    public void photoIsKeptWhenTheCaptureScreenIsMadeAgain() throws Exception {
        startIdCardScan();
        Application app = host.activity.getApplication();
        // The camera permission and a resolvable camera activity let the capture screen send its
        // capture intent, which the next line picks up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<OpenCaptureActivity> capture = Robolectric.buildActivity(OpenCaptureActivity.class, host.started).setup();
        // The capture intent the screen started for a result carries the output Uri in
        // EXTRA_OUTPUT.
        Intent shoot = shadowOf(capture.get()).getNextStartedActivityForResult().intent;

        // recreate replaces the screen instance, dropping its fields. The result below is
        // delivered to the new instance, which must still find the photo from the Uri the old one
        // handed out.
        capture.recreate();
        Uri out = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written into the JYB_OPEN_FILENAME folder of the external cache, under the
        // Uri's last path segment. That is where the test expects the camera's output file.
        File photo = new File(new File(app.getExternalCacheDir(), OpenSdkUtils.JYB_OPEN_FILENAME), out.getLastPathSegment());
        try (FileOutputStream jpeg = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        shadowOf(capture.get()).receiveResult(shoot, Activity.RESULT_OK, null);
        // With the photo found, the capture screen does not finish; it starts
        // OpenShowImageActivity to preview the photo.
        assertFalse(capture.get().isFinishing());
        assertEquals(OpenShowImageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photo's preview made again after the app's process was killed still shows the photo taken. */
    @Test
    public void photoPreviewMadeInANewProcessShowsThePhoto() throws Exception {
        host.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File photo = new File(host.activity.getCacheDir(), "taken.jpg");
        try (FileOutputStream jpeg = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        // Under Robolectric this only records the intent. The preview is built from that intent
        // after the static field has been emptied.
        OpenShowImageActivity.startActivity(host.activity, photo.getPath());
        Intent preview = shadowOf(host.activity).getNextStartedActivity();

        // imageUri is a private static field, so it is opened by reflection and set on null.
        Field uri = OpenShowImageActivity.class.getDeclaredField("imageUri");
        uri.setAccessible(true);
        uri.set(null, null);   // a new process starts with the static field empty
        OpenShowImageActivity shown = Robolectric.buildActivity(OpenShowImageActivity.class, preview).setup().get();
        ImageView image = shown.findViewById(R.id.image);
        // Polls up to 100 rounds of idle(1) until the view holds a BitmapDrawable. The width is
        // then compared with the 32 pixels of the bitmap written above.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            idle(1);
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        assertEquals(32, bitmap.getWidth());
    }

    /** The page's review of the recorded selfie video opens it in a player through the app's file provider, readable by the player. */
    @Test
    public void selfieVideoIsReviewedThroughTheFileProvider() throws Exception {
        host.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty file is enough, since only the Uri and flags of the started intent are checked.
        File video = new File(new File(host.activity.getExternalCacheDir(), OpenSdkUtils.JYB_OPEN_FILENAME), "capture_1.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        // The plugin takes the video path from this static field, so the path is set directly
        // instead of recording a video.
        OpenCaptureActivity.lastVideoPath = video.getPath();
        assertTrue(call("reviewSelfieVideo", "{}"));
        Intent view = shadowOf(host.activity).getNextStartedActivity();
        // A content scheme shows the path went through the FileProvider, which is why setUp
        // empties its cache. The read grant flag lets the receiving player open the Uri.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void onlyKnownActionsAreTaken() throws Exception {
        // An unknown action returns false, which tells Cordova the action is invalid. Known
        // actions return true even with empty arguments.
        assertFalse(call("noSuchAction", "{}"));
        assertTrue(call("signPdf", "{}"));
        assertTrue(call("ConvertChsOrCht", "{\"typ\":\"cht\"}"));
        // ConvertChsOrCht stores its typ value in the static ChineseType field.
        assertEquals("cht", JybOpen2CordovaPlugin.ChineseType);
    }
}
