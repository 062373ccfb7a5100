/*
 * Simulates tapping a push notification whose extras name an H5 page at a PDF url, and follows the
 * activities it starts until it reaches PDFNewReadActivity. setUp reports external storage as
 * mounted, points ARouter's cached context at this test's application and starts FlashADActivity,
 * so the app is running before any push is tapped. The first test checks the download, the title
 * with its page count, the broker folder, and that a second tap reuses the cached file without
 * another request. The other tests check that the reader finishes on a url it cannot request or a
 * file the server lacks.
 */
package com.evdevan.pdf;

import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evdevan.comm.view.TopTitleView;
import com.evdevan.pdf.ui.PDFNewReadActivity;
import com.evdevan.pdf.utils.PDFUtils;
import com.velverio.market.module.base.ui.FlashADActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import cn.jiguang.privates.push.service.JNotifyActivity;
import stubs.server.StubServer;

/**
 * Reading a PDF that a tapped push links to (an H5 push whose url is a PDF): download into the
 * broker's folder, page count in the title, the cached copy next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PDFReadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShellTestApp.server;
        // Reported mounted so any check of the external storage state finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FlashADActivity.class).setup();   // the app runs
    }

    /** The user taps a push that links to url; the reader it opens, shown. */
    private PDFNewReadActivity tapPush(String url) {
        // The push data is JSON whose n_extras give type H5, a title and the url. The title later
        // heads the reader.
        String data = "{\"n_title\":\"Report\",\"n_content\":\"Report\",\"n_extras\":{\"tp\":\"H5\",\"title\":\"Report\",\"url\":\"" + url + "\"}}";
        Robolectric.buildActivity(JNotifyActivity.class, new Intent("cn.jiguang.privates.intent.NOTIFICATION_OPENED")
                .putExtra("msg_id", "pdf-" + System.nanoTime()).putExtra("platform", (byte) 2).putExtra("data", data)).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        // The tap can start other activities first. Those are skipped until the reader's intent
        // turns up; if none is left, the loop ends on null, which the assertion reports.
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && !PDFNewReadActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull("the push opens the PDF reader", opened);
        return Robolectric.buildActivity(PDFNewReadActivity.class, opened).setup().get();
    }

    @Test
    public void downloadedPdfShowsItsPagesAndIsReused() throws Exception {
        String url = server.url() + "/notices/g2001.pdf";
        PDFNewReadActivity first = tapPush(url);
        final TopTitleView title = first.findViewById(R.id.top_view);
        // The title is filled only once the document has loaded, so the test waits up to 5 seconds
        // for any text.
        waitFor(() -> title.tv_title.getText().length() > 0, 5000);
        // "Report 1 / 1" is the push title followed by page 1 of 1.
        assertEquals("Report 1 / 1", title.tv_title.getText().toString());
        File cached = new File(PDFUtils.PDFSavefileDir, PDFUtils.getFileNameByUrl(url));
        assertTrue(cached.getPath(), cached.length() > 0);
        assertTrue(PDFUtils.PDFSavefileDir.endsWith("/GMM"));
        // The first open makes exactly one request for the file.
        assertEquals(1, server.http.hits("/notices/g2001.pdf"));

        PDFNewReadActivity second = tapPush(url);
        TopTitleView again = second.findViewById(R.id.top_view);
        // The second reader shows its full title right after setup with no wait, and the hit count
        // stays at 1, so the cached file was used.
        assertEquals("Report 1 / 1", again.tv_title.getText().toString());
        assertEquals(1, server.http.hits("/notices/g2001.pdf"));
    }

    /** A link the downloader can't ask for (no address): the screen closes. */
    @Test
    public void linkWithoutAnAddressClosesTheScreen() throws Exception {
        // "board.pdf" has no scheme or host, so there is no request the downloader can make.
        final PDFNewReadActivity activity = tapPush("board.pdf");
        waitFor(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPdfClosesTheScreen() throws Exception {
        final PDFNewReadActivity activity = tapPush(server.url() + "/notices/missing.pdf");
        waitFor(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
    }
}
