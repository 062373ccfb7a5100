package com.evdevan.pdf;

import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.evdevan.comm.view.TopTitleView;
import com.evdevan.pdf.ui.PDFNewReadActivity;
import com.evdevan.pdf.utils.PDFUtils;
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

import stubs.server.StubServer;

/** Reading a PDF from a URL: download into the broker's folder, page count in the title, the cached copy next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PDFReadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShellTestApp.server;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private PDFNewReadActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFNewReadActivity.class)
                .putExtra("url", url).putExtra("title", "Report");
        return Robolectric.buildActivity(PDFNewReadActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedPdfShowsItsPagesAndIsReused() throws Exception {
        String url = server.url() + "/files/report-3.pdf";
        PDFNewReadActivity first = open(url);
        final TopTitleView title = first.findViewById(R.id.top_view);
        waitFor(() -> title.tv_title.getText().length() > 0, 5000);
        assertEquals("Report 1 / 3", title.tv_title.getText().toString());
        File cached = new File(PDFUtils.PDFSavefileDir, PDFUtils.getFileNameByUrl(url));
        assertTrue(cached.getPath(), cached.length() > 0);
        assertTrue(PDFUtils.PDFSavefileDir.endsWith("/GMM"));
        assertEquals(1, server.http.hits("/files/report-3.pdf"));

        PDFNewReadActivity second = open(url);
        TopTitleView again = second.findViewById(R.id.top_view);
        assertEquals("Report 1 / 3", again.tv_title.getText().toString());
        assertEquals(1, server.http.hits("/files/report-3.pdf"));
    }

    @Test
    public void missingPdfClosesTheScreen() throws Exception {
        final PDFNewReadActivity activity = open(server.url() + "/files/missing.pdf");
        waitFor(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
    }
}
