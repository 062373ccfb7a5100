package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.enter;
import static com.ixnelia.eipo.EipoTestSupport.list;
import static com.ixnelia.eipo.EipoTestSupport.rows;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eipo.EipoServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The rows of the brokers' main e-IPO lists as their screens show them (entered through
 * EipoRouteUtils, against the e-IPO back-end stand-in): taps on the pull-to-refresh list, a reload
 * after the session ended elsewhere, and the deadline a row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoListRowsTest extends EipoScreenTest {

    /** The broker's home as the entry opens it, with its open list loaded. */
    private ListView openList(String broker) throws Exception {
        ListView list = list(enter(host, user, broker), R.id.lv_eipo_new_stock_list);
        waitFor(() -> rows(list) != null && rows(list).getCount() == eipo.openIpos(broker).size());
        return list;
    }

    /** The text of one view of the list's row k. */
    private static String text(ListView list, int k, int id) {
        return ((TextView) rows(list).getView(k, null, list).findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {0, 50, 400, 400};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, actions[k], 10, ys[k], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Tapping a row of TTL's open list opens the detail of the IPO that row shows. */
    @Test
    public void tappingARowOfTheOpenListOpensThatRowsIpo() throws Exception {
        ListView list = openList("msn");
        int first = list.getHeaderViewsCount();
        String code = text(list, 0, R.id.eipo_tv_stock_code).replace(".HK", "");
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(EipoRouteUtils.NEW_STOCK_DETAILS_ACTIVITY, detail.getComponent().getClassName());
        assertEquals("E" + code, detail.getStringExtra("stockCode"));
    }

    /** SNP's open list, reloaded after the account logged in elsewhere, keeps showing its IPOs. */
    @Test
    public void snpsOpenListReloadedAfterASessionEndedElsewhereStillShows() throws Exception {
        ListView list = openList("snp");
        // the account logs in on another device, which ends this app's back-end session
        String login = "{\"broker\":\"snp\",\"account\":\"" + user + "\",\"market\":\"HKG\"}";
        new OkHttpClient().newCall(new Request.Builder().url(EipoBaseDataService.getServer() + "/eipo/snp/list")
                .post(RequestBody.create(MediaType.parse("application/json"), login)).build()).execute().close();
        PullToRefreshListView pullList = (PullToRefreshListView) list.getParent();
        pull(pullList);
        assertTrue(pullList.isRefreshing());
        waitFor(() -> !pullList.isRefreshing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(eipo.openIpos("snp").size(), rows(list).getCount());
        for (int k = 0; k < rows(list).getCount(); k++) {
            assertEquals(eipo.openIpos("snp").get(k).code + ".HK", text(list, k, R.id.eipo_tv_stock_code));
        }
    }

    /** GTJ's open rows show the application deadline as date and time. */
    @Test
    public void gtjsOpenRowsShowTheDeadlineAsDateAndTime() throws Exception {
        ListView list = openList("gtj");
        for (int k = 0; k < rows(list).getCount(); k++) {
            EipoServer.Ipo ipo = eipo.ipo(text(list, k, R.id.eipo_tv_stock_code).replace(".HK", ""));
            assertEquals(ipo.closeDay() + " 12:00:00", text(list, k, R.id.eipo_tv_end_date));
        }
    }
}
