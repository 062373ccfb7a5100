/*
 * Shares through JYBShareLoginManager against a StubServer started for each test and stopped after
 * it. Every ShareListener callback is recorded as one line of text in events. awaitEvents polls
 * for up to about 5 seconds, idling the main looper, until the expected number of events has
 * arrived. The tests cover a network image fetched, saved and handed to the QQ handler, an image
 * url that fails, and a web link without an image sent to the WEIXIN handler.
 */
package com.evdevan.sharelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Sharing through JYBShareLoginManager and the platform handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLoginManagerTest {

    private StubServer server;
    private Activity activity;
    /**
     * Each callback appends one line such as "start QQ", so tests compare the order and platform
     * of callbacks as plain strings. onError also appends the throwable's message.
     */
    private final List<String> events = new ArrayList<>();

    private final ShareListener shareListener = new ShareListener() {
        public void onStart(PlatformType p) { events.add("start " + p); }
        public void onResult(PlatformType p, Object result) { events.add("result " + p); }
        public void onCancel(PlatformType p) { events.add("cancel " + p); }
        public void onError(PlatformType p, Throwable t) { events.add("error " + p + " " + t.getMessage()); }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The share config is set up with the activity's application before any share call is
        // made.
        PlatformShareConfig.getInstance().initShareData(activity.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitEvents(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. If the events still have not arrived, the
        // test goes on and fails at the first missing one.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void networkImageIsFetchedAndHandedToQq() throws Exception {
        ShareImageMedia media = new ShareImageMedia();
        // The image asked for is 64 by 48, and the saved file is decoded and checked against those
        // numbers.
        media.setImageUrl(server.url() + "/jybapp/user-settings/headimg?uid=10001&w=64&h=48");
        JYBShareLoginManager.getInstance().shareImage(activity, PlatformType.QQ, media, shareListener);
        awaitEvents(2);

        assertEquals("start QQ", events.get(0));
        // The QQ handler reports onStart and then onCancel, in that order.
        assertEquals("cancel QQ", events.get(1));
        // Exactly one file is expected in the external "share" files folder: the fetched image
        // saved for sending.
        File[] saved = activity.getExternalFilesDir("share").listFiles();
        assertEquals(1, saved.length);
        Bitmap sent = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(64, sent.getWidth());
        assertEquals(48, sent.getHeight());
    }

    @Test
    public void unreachableImageIsReportedAsError() throws Exception {
        ShareImageMedia media = new ShareImageMedia();
        // uid 99999 gets no image from the stub, so the fetch fails and onError is the first
        // event, with no onStart before it.
        media.setImageUrl(server.url() + "/jybapp/user-settings/headimg?uid=99999");
        JYBShareLoginManager.getInstance().shareImage(activity, PlatformType.QQ, media, shareListener);
        awaitEvents(1);
        assertEquals("error QQ 图片下载失败", events.get(0));
    }

    @Test
    public void linkWithoutImageGetsTheShareIconAndNeedsWeChat() {
        ShareWebUrlMedia media = new ShareWebUrlMedia();
        media.setTitle("title");
        media.setWebPageUrl("http://127.0.0.1/page");
        JYBShareLoginManager.getInstance().shareUrl(activity, PlatformType.WEIXIN, media, shareListener);
        // With no image set, shareUrl fills in the share icon bitmap. The WEIXIN error is reported
        // before shareUrl returns, so no awaitEvents is needed here.
        assertNotNull(media.getImageBitmap());
        assertEquals("error WEIXIN wx not install", events.get(0));
    }
}
