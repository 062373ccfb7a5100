/*
 * Walks INFOC's subscription screens under Robolectric and checks what the back-end records.
 * toConfirm starts the servers and enters stock 02501 for a new user. It then fills the order form
 * with entry 1 of the margin-type picker, ticks and confirms the agreement, opens the confirm
 * screen and stores the user's back-end account in the field. Each test taps the confirm's yes
 * button. One expects a financed order; the other first logs the account in elsewhere and expects
 * the exit dialog, no application and a start of the main tabs.
 */
package com.ixnelia.eipo.versionB.infoc;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoConfirmBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * The INFOC family's form, agreement and confirm screens, from the entry for one stock, against
 * the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class InfocEipoTest {

    /**
     * Set only by toConfirm, so a test must call toConfirm before reading it.
     */
    private EipoServer.Account account;

    /** From the entry for 02501, INFOC's form with the first tier and its financing ratio of 90%, through the agreement; the confirm screen, shown. */
    private Activity toConfirm() throws Exception {
        // The servers are started before the back-end is fetched and before any screen sends a
        // request.
        EipoTestSupport.startServers();
        EipoServer eipo = EipoTestSupport.eipoServer();
        // A bare set-up Activity, used only as the context the entry intent is built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The nanoTime suffix gives each run a new user, so the account starts with no
        // applications and the isEmpty checks below mean something.
        String user = "n" + System.nanoTime();
        Intent order = EipoTestSupport.entered(host, user, "infoc", "02501");
        // The entry for INFOC must route to INFOC's own form, not a shared one.
        assertEquals(INFOC_EipoApplyStockFillActivity.class.getName(), order.getComponent().getClassName());
        ActivityController<INFOC_EipoApplyStockFillActivity> form = Robolectric.buildActivity(INFOC_EipoApplyStockFillActivity.class, order).setup();
        Activity fill = form.get();
        // The quantity field is filled only once the form's data has loaded, so the clicks below
        // wait on it.
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        EipoTestSupport.pick(1);
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        // Robolectric records started activities without launching them, so each next screen is
        // built by hand from the captured intent.
        Intent book = shadowOf(fill).getNextStartedActivity();
        // Pausing and stopping the form gives it the lifecycle of a screen that another screen
        // covers.
        form.pause().stop(); // the next screen covers it

        ActivityController<INFOC_EipoConfirmBookActivity> shown = Robolectric.buildActivity(INFOC_EipoConfirmBookActivity.class, book).setup();
        Activity agreement = shown.get();
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(INFOC_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());
        shown.pause().stop();

        // The account is looked up by family and user, so the tests can read the applications the
        // confirm sends.
        account = eipo.account("infoc", user);
        return Robolectric.buildActivity(INFOC_EipoConfirmActivity.class, next).setup().get();
    }

    @Test
    public void anOrderFinancedByARatioIsSentAfterTheAgreement() throws Exception {
        toConfirm().findViewById(R.id.eipo_confirm_tv_yes).performClick();
        // The order goes out asynchronously, so the test polls until the back-end holds it.
        waitFor(() -> !account.active().isEmpty());
        // 90% of the 4,949.38 that 500 shares cost is lent
        assertEquals(500, account.active().get(0).qty);
        // compareTo ignores scale, so a ratio of 90 or 90.00 passes.
        assertEquals(0, new BigDecimal("90").compareTo(account.active().get(0).loanRate));
        // BigDecimal equals also compares scale, so the loan must come back with two decimals:
        // 4,949.38 × 0.90 = 4,454.442, kept as 4454.44.
        assertEquals(new BigDecimal("4454.44"), account.active().get(0).loanAmount);
    }

    /** The account logs in on another device before the confirm: the back-end's answer forces the exit, whose button closes the screen for the app's main tabs. */
    @Test
    public void aLoginElsewhereForcesTheExitBackToTheMainTabs() throws Exception {
        Activity confirm = toConfirm();
        // The second login happens before the tap, so the confirm's request gets the forced-exit
        // answer.
        EipoTestSupport.loginElsewhere("infoc", "infoc", account.id);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        // The answer arrives asynchronously, so the test waits until an AlertDialog is the latest
        // dialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重复登录被踢出", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirm::isFinishing);
        // The refused confirm left no application on the back-end.
        assertTrue(account.active().isEmpty());
        // The main tabs are checked by class name as a string.
        assertEquals("com.velverio.market.module.base.ui.MainTabActivity",
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
