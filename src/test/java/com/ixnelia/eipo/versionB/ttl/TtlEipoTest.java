/*
 * Walks the TTL family's e-IPO screens for the msn broker under Robolectric and checks the outcome
 * on the EipoServer account. One test goes from msn's open-IPO row through the agreement, form and
 * confirm screens, taking each screen from the intent the one before it started. The other places
 * a financed application on the server and reads it back on the detail screen.
 */
package com.ixnelia.eipo.versionB.ttl;

import static com.ixnelia.eipo.EipoTestSupport.fromRow;
import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoMySubscribeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eipo.EipoServer;

/**
 * The TTL family's jobs for the broker msn (its own lists, the family's other screens) against the
 * e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class TtlEipoTest extends EipoScreenTest {

    /** From msn's own open rows on the TTL home, through the agreement, the first tier in cash. */
    @Test
    public void subscribingAfterTheAgreementPlacesTheFirstTierInCash() throws Exception {
        // Row 0 of msn's open list on TTL_EipoMainActivity. Clicking it leads to the agreement,
        // not straight to the form.
        View subscribe = homeRow(host, "msn", user, "TTL_EipoMainActivity", "MSN_OpenSubscribeViewAdapter", 0);
        subscribe.performClick();
        // The row's context is the activity hosting it, so that activity's shadow holds the start
        // the click made.
        Intent book = shadowOf((Activity) subscribe.getContext()).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());

        Activity agreement = open(book);
        // The check box is clicked before confirm, and the form's start is then read from the
        // agreement's shadow.
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(TTL_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = open(form);
        TextView applyNum = fill.findViewById(R.id.eipo_fill_et_number);
        waitFor(() -> applyNum.getText().length() > 0);
        // Unlike SNP's form, TTL's shows the prefilled quantity without a thousands separator.
        assertEquals("1000", applyNum.getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(TTL_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        // No notice toggle is set before yes here, unlike SNP's confirm. The application reaches
        // the server asynchronously.
        open(next).findViewById(R.id.eipo_confirm_tv_yes).performClick();
        EipoServer.Account account = eipo.account("msn", user);
        waitFor(() -> !account.active().isEmpty());
        EipoServer.Application a = account.active().get(0);
        assertEquals("02503", a.code);
        assertEquals(1000, a.qty);
        // A zero loan amount means the first tier was placed in cash.
        assertEquals(0, a.loanAmount.signum());
    }

    /** An application of 1000 shares of 02501, 60% financed: its row on msn's home opens the family's detail. */
    @Test
    public void anApplicationsDetailShowsWhatTheBackEndHolds() throws Exception {
        eipo.apply(eipo.account("msn", user), null, "02501", "1000", "60");
        Activity screen = fromRow(myRows(host, user, "msn", 1), R.string.eipo_mysub_detail);
        assertEquals(TTL_EipoMySubscribeDetailActivity.class, screen.getClass());
        // The detail groups the quantity as 1,000, while the form shows its quantity as 1000.
        assertEquals("1,000", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString());
        // The margin rate sits in tv_eipo_mysub_margin_rate here, whereas SNP's detail uses
        // tv_eipo_confirm_margin_rate.
        assertEquals("60%", ((TextView) screen.findViewById(R.id.tv_eipo_mysub_margin_rate)).getText().toString());
    }
}
