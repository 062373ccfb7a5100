/*
 * Checks that each broker's e-IPO home opens on the right family screen and list adapter, with its
 * open IPOs and my applications loaded from the e-IPO back-end server. Each test first places the
 * application it needs on the server, then routes into the home through openHome. One test also
 * checks that the GTJ home's other-info button opens a browser. Another checks that an AYERS home
 * destroyed right after setup sends no later request for my applications.
 */
package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.velverio.market.module.base.ui.ShellTestApp.byWord;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoMainActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import eipo.EipoServer;

/**
 * The e-IPO home of a broker, as the entry opens it: the open IPOs of the broker and my
 * applications, each list loaded from the e-IPO back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoMainListsTest {

    /**
     * A plain activity that serves as the starting context for every route into the e-IPO screens.
     */
    private Activity host;
    private String user;

    @Before
    public void setUp() {
        EipoTestSupport.startServers();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh user id per test, so accounts and applications on the back-end server do not
        // carry over from one test to the next.
        user = "m" + System.nanoTime();
    }

    /** The broker's home (its family's main screen) lists the open IPOs and the application placed; the home. */
    private Activity home(String broker, String screen, String rowsClass) throws Exception {
        EipoServer eipo = EipoTestSupport.eipoServer();
        // A cash application (margin ratio "0") for 1000 shares of 02503, placed before the home
        // opens so that my applications list has a row to load.
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        return openHome(host, broker, user, screen, rowsClass, 1);
    }

    @Test
    public void gmmHomeListsTheOpenIposAndMyApplication() throws Exception {
        home("gmm", "CMSPAYERS_EipoMainActivity", "CMSPAYERS_OpenSubscribeViewAdapter");
    }

    /** fss lists its own IPOs (02502 is not among them). */
    @Test
    public void fssHomeIsItsOwnScreenWithItsBrokersIpos() throws Exception {
        home("fss", "FSS_EipoMainActivity", "AYERS_OpenSubscribeViewAdapter");
    }

    @Test
    public void gtjHomeListsItsIposAndOpensTheOtherInfoPageInTheBrowser() throws Exception {
        Activity main = home("gtj", "GTJ_EipoMainActivity", "GTJ_OpenSubscribeViewAdapter");
        // The button is found by its visible string, not by an id.
        byWord(main.findViewById(android.R.id.content), R.string.eipo_other_info).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must carry this fixed page address as its data.
        assertEquals("https://www.broker.example/cmprz/newgu/index.html", browser.getDataString());
    }

    /** AYERS's home closed at once: its delayed load of my applications never goes out. */
    @Test
    public void ayersHomeClosedAtOnceLoadsNoMore() throws Exception {
        // The route for amc leads into the AYERS family; the activity is built by hand from the
        // intent the route started.
        EipoRouteUtils.gotoEipo(host, user, "amc");
        ActivityController<AYERS_EipoMainActivity> home = Robolectric.buildActivity(
                AYERS_EipoMainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The count of my-applications requests already made once setup is done; the test fails if
        // any further request arrives.
        int loads = ShellTestApp.server.http.hits("/eipo/ayers/mylist");
        home.get().finish();
        // The lifecycle is driven all the way to destroy, so that any delayed load the home
        // scheduled meets a destroyed screen.
        home.pause().stop().destroy();
        // Running a second of main-looper time fires any delayed post. The sleep and the wait on
        // the async thread pool then let any request that post started reach the server before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        EipoTestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertEquals(loads, ShellTestApp.server.http.hits("/eipo/ayers/mylist"));
    }

    @Test
    public void cmspettHome() throws Exception {
        home("cmspett", "CMSPETT_EipoMainActivity", "CMSPETT_OpenSubscribeViewAdapter");
    }
}
