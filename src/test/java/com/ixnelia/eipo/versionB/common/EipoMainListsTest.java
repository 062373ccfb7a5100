package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The e-IPO home of a broker, as the entry opens it: the open IPOs of the broker and my
 * applications, each list loaded from the e-IPO back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoMainListsTest {

    private Activity host;
    private String user;

    @Before
    public void setUp() {
        EipoTestSupport.startServers();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "m" + System.nanoTime();
    }

    private Activity enter(String broker) {
        EipoRouteUtils.gotoEipo(host, user, broker);
        Intent main = shadowOf(host).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
            return Robolectric.buildActivity(cls, main).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int rows(Activity main, int listId) {
        ListView list = ((PullToRefreshListView) main.getWindow().getDecorView().findViewById(listId)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void gmmHomeListsTheOpenIposAndMyApplication() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "gmm");
        shadowOf(host).getNextStartedActivity();
        CMSPAYERS_EipoDataService.getInstance().ipoAdd("02501", "500", "50", "0", "0", "1", "4949.38");
        final Activity main = enter("gmm");
        assertEquals("CMSPAYERS_EipoMainActivity", main.getClass().getSimpleName());
        // my list loads half a second after the open list
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try {
            waitFor(() -> rows(main, R.id.lv_eipo_new_stock_list) == 3 && rows(main, R.id.lv_eipo_my_subscribe) == 1);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(main, R.id.lv_eipo_new_stock_list) + " " + rows(main, R.id.lv_eipo_my_subscribe));
        }
    }

    @Test
    public void fssHomeIsItsOwnScreenWithItsBrokersIpos() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "fss");
        shadowOf(host).getNextStartedActivity();
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("PC", "02503");
        apply.put("QT", "1000");
        apply.put("LR", "0");
        AYERS_EipoDataService.getInstance().addNewIpo(apply);
        final Activity main = enter("fss");
        assertEquals("FSS_EipoMainActivity", main.getClass().getSimpleName());
        // fss lists its own IPOs (02502 is not among them)
        waitFor(() -> rows(main, R.id.lv_eipo_new_stock_list) == 2 && rows(main, R.id.lv_eipo_my_subscribe) == 1);
    }

    @Test
    public void gtjHomeListsItsIposAndOpensTheOtherInfoPageInTheBrowser() throws Exception {
        eipo.EipoServer eipo = EipoTestSupport.eipoServer();
        eipo.apply(eipo.account("gtj", user), null, "02503", "1000", "0");
        final Activity main = enter("gtj");
        assertEquals("GTJ_EipoMainActivity", main.getClass().getSimpleName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> rows(main, R.id.lv_eipo_new_stock_list) == 3 && rows(main, R.id.lv_eipo_my_subscribe) == 1);
        main.findViewById(R.id.ib_other_info).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.broker.example/cmprz/newgu/index.html", browser.getDataString());
    }

    /** HUNDS's home is SNP's main screen with the HUNDS pages, whose my list shows the application. */
    @Test
    public void gcsEntersTheHundsHomeThroughItsFamilysRoute() throws Exception {
        eipo.EipoServer eipo = EipoTestSupport.eipoServer();
        eipo.apply(eipo.account("gcs", user), null, "02501", "500", "0");
        final Activity main = enter("gcs");
        assertEquals("HUNDS_EipoMainActivity", main.getClass().getSimpleName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try {
            waitFor(() -> rows(main, R.id.lv_eipo_new_stock_list) == 3 && rows(main, R.id.lv_eipo_my_subscribe) == 1);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(main, R.id.lv_eipo_new_stock_list) + " " + rows(main, R.id.lv_eipo_my_subscribe));
        }
    }

    /** The broker's home (its family's main screen) lists the open IPOs and the application placed. */
    private void home(String broker, String screen) throws Exception {
        eipo.EipoServer eipo = EipoTestSupport.eipoServer();
        eipo.apply(eipo.account(broker, user), null, "02503", "1000", "0");
        final Activity main = enter(broker);
        assertEquals(screen, main.getClass().getSimpleName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try {
            waitFor(() -> rows(main, R.id.lv_eipo_new_stock_list) == 3 && rows(main, R.id.lv_eipo_my_subscribe) == 1);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(main, R.id.lv_eipo_new_stock_list) + " " + rows(main, R.id.lv_eipo_my_subscribe));
        }
    }

    @Test
    public void cmspettHome() throws Exception {
        home("cmspett", "CMSPETT_EipoMainActivity");
    }

    @Test
    public void abcHome() throws Exception {
        home("abc", "ABC_EipoMainActivity");
    }

    @Test
    public void cssHomeIsItsOwnScreen() throws Exception {
        home("css", "CSS_EipoMainActivity");
    }

}
