package com.ixnelia.eipo.versionB.common;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import eipo.EipoServer;

/**
 * The brokers' order forms, agreements and details showing what the e-IPO back-end stand-in
 * answers, each field read the way its screen reads it; entered through EipoRouteUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EipoScreenFieldsTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "f" + System.nanoTime();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The broker's main screen as the entry opens it, once the given list shows its rows. */
    private ListView mainList(String broker, int listId, int rows) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker);
        Activity main = open(shadowOf(host).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // my list loads after the open list
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    /** Taps the subscribe button of the open row of an IPO; the screen it opens. */
    private Activity subscribe(String broker, String code) throws Exception {
        ListView list = mainList(broker, R.id.lv_eipo_new_stock_list, eipo.openIpos(broker).size());
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            if (((TextView) row.findViewById(R.id.eipo_tv_stock_code)).getText().toString().startsWith(code)) {
                row.findViewById(R.id.eipo_tv_subscribe_stock).performClick();
                return open(shadowOf((Activity) list.getContext()).getNextStartedActivity());
            }
        }
        throw new AssertionError("no open row of " + code);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void xyasFormCountsTheFinancingDaysOfAMarginApplication() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "xya", "E02501");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity agreement = open(shadowOf(host).getNextStartedActivity());
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Activity form = open(shadowOf(agreement).getNextStartedActivity());
        waitFor(() -> text(form, R.id.eipo_fill_et_number).length() > 0);
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        LinearLayout panel = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((LinearLayout) panel.getChildAt(2)).getChildAt(0)).setValue(1);
        ((LinearLayout) panel.getChildAt(0)).getChildAt(2).performClick();
        EipoServer.Ipo ipo = eipo.ipo("02501");
        long days = ChronoUnit.DAYS.between(LocalDate.parse(ipo.closeDay()), LocalDate.parse(ipo.listingDay())) + 1;
        assertEquals(days + "天", text(form, R.id.eipo_fill_tv_financing_day));
    }

    @Test
    public void xyasDetailShowsTheLoanRatioAndInterestRateAsPercentages() throws Exception {
        eipo.apply(eipo.account("xya", user), null, "02501", "500", "50");
        ListView mine = mainList("xya", R.id.lv_eipo_my_subscribe, 1);
        mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine).findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        Activity detail = open(shadowOf((Activity) mine.getContext()).getNextStartedActivity());
        assertEquals("50.00%", text(detail, R.id.tv_eipo_mysub_margin_rate));
        assertEquals("3.50%", text(detail, R.id.tv_eipo_mysub_margin_interest_rate));
    }

    @Test
    public void cssFormShowsTheAmountOfTheQuantityApplied() throws Exception {
        Activity form = subscribe("css", "02503");
        waitFor(() -> text(form, R.id.eipo_fill_tv_apply_cash).length() > 0);
        assertEquals("1000", text(form, R.id.eipo_fill_et_number));
        assertEquals(eipo.amount(eipo.ipo("02503"), 1000).toPlainString(), text(form, R.id.eipo_fill_tv_apply_cash));
    }

    @Test
    public void abcsAgreementShowsTheIposDates() throws Exception {
        Activity agreement = subscribe("abc", "02503");
        waitFor(() -> text(agreement, R.id.tv_eipo_stock_code).length() > 0);
        EipoServer.Ipo ipo = eipo.ipo("02503");
        assertEquals(ipo.closeDay().replace('-', '/') + " 12:00", text(agreement, R.id.tv_eipo_ipo_end_date));
        assertEquals(ipo.closeDay().replace('-', '/') + " 14:00", text(agreement, R.id.tv_eipo_online_ipo_end_date));
        assertEquals(ipo.listingDay().replace('-', '/'), text(agreement, R.id.tv_eipo_refund_date));
    }
}
