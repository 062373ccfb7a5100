/*
 * Drives the AYERS family's e-IPO screens for the broker amc under Robolectric. One test enters
 * for a single stock through EipoRouteUtils, fills the order form, confirms, and checks the
 * application and remaining cash on the back-end. The other taps confirm twice and counts the
 * orders that reach the server. Each screen is opened from the intent the previous one started,
 * and every step waits on a condition first, because loads and orders finish later than the click
 * that starts them.
 */
package com.ixnelia.eipo.versionB.ayers;

import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.bus.ui.BUS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * The AYERS family's jobs for the broker amc (family order form and confirm screen), against the
 * e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class AyersEipoTest extends EipoScreenTest {

    /**
     * Reads the back-end's current record for broker amc and this test's user, so each call sees
     * the latest applications and cash.
     */
    private EipoServer.Account account() {
        return eipo.account("amc", user);
    }

    @Test
    public void subscribingInCashThroughTheFamilysOrderFormHoldsTheAmount() throws Exception {
        // The entry code carries an "E" before the stock code; the form's STOCK_INFO holds the
        // code without it, as checked below.
        EipoRouteUtils.gotoEipo(host, user, "amc", "E02501");
        assertEquals("AYERS", EipoConfig.currentCounter);
        // The counter is set at once, but the form starts only after the lists load, so the test
        // polls for a started activity before taking it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        // the AYERS family's order form is the one under BUS's name
        assertEquals(BUS_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("02501", ((NewStockDetail) form.getSerializableExtra("STOCK_INFO")).stockCode);

        Activity fill = open(form);
        // Ensure is pressed only once the account money is shown, so the form has its funds when
        // it builds the order.
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(AYERS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = open(next);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        // The order is sent after the click returns, so the test polls the back-end until an
        // active application exists.
        waitFor(() -> !account().active().isEmpty());
        EipoServer.Application a = account().active().get(0);
        assertEquals(500, a.qty);
        // A zero loan amount means the order went in as cash.
        assertEquals(0, a.loanAmount.signum());
        // 500 shares at 9.80 with levies cost 4,949.38, and the cash fee is 50
        assertEquals(new BigDecimal("495000.62"), account().available());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        // Confirming the result dialog is what gives the confirm screen its success result code.
        assertEquals(AYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS, shadowOf(confirm).getResultCode());
    }

    /** A person's tap: a press and a release on the view, which a disabled view takes without acting. */
    private static void tap(View v) {
        // Both events share one down time, with the release 50 ms later, so they form a single
        // tap; idling the main looper then runs whatever the tap posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondTapOnConfirmWhileTheOrderIsOnItsWaySendsItOnce() throws Exception {
        Activity confirm = EipoTestSupport.confirmScreen(host, user, "amc", "02501");
        // The server's hit count is read before the taps, so only the hits this test adds are
        // compared.
        int sent = EipoTestSupport.startServers().http.hits("/eipo/ayers/apply");

        View yes = confirm.findViewById(R.id.eipo_confirm_tv_yes);
        tap(yes);
        tap(yes);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The pause gives a second request, if one was sent, time to reach the server before the
        // count is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, EipoTestSupport.startServers().http.hits("/eipo/ayers/apply"));
        assertEquals(1, account().active().size());
    }
}
