/*
 * Drives SNP's e-IPO screens under Robolectric against an EipoServer and checks what each flow
 * leaves in the server's account. Some tests place an application straight on the server and then
 * work from the my-applications rows. Others walk the screens from EipoRouteUtils.gotoEipo, taking
 * each screen from the intent the one before it started. Any work that finishes asynchronously is
 * awaited with waitFor before it is asserted.
 */
package com.ixnelia.eipo.versionB.snp;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.changeFromRow;
import static com.ixnelia.eipo.EipoTestSupport.confirmCancelled;
import static com.ixnelia.eipo.EipoTestSupport.fromRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.fennoto.eipo.ipo.order.OrderRowItem;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoDisclaimerActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMySubscribeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * SNP's jobs (its own base: main lists in fragments, form, confirm, my list) against the e-IPO
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SnpEipoTest extends EipoScreenTest {

    /**
     * Looks the account up on eipo on every call, so lambdas passed to waitFor go through the
     * lookup again at each poll.
     */
    private EipoServer.Account account() {
        return eipo.account("snp", user);
    }

    /** SNP's home with the application of qty shares of code, loanRatio percent financed; the rows of my applications there. */
    private BaseAdapter applied(String code, String qty, String loanRatio) throws Exception {
        // Places the application on the server directly, without the screens, so the test starts
        // from an existing application.
        eipo.apply(account(), null, code, qty, loanRatio);
        return myRows(host, user, "snp", 1);
    }

    @Test
    public void subscribingOneStockInCashHoldsItsTierAmount() throws Exception {
        // The entry code E02503 reaches the form as stock code 02503, as the STOCK_INFO check
        // below shows.
        EipoRouteUtils.gotoEipo(host, user, "snp", "E02503");
        assertEquals("SNP", EipoConfig.currentCounter);
        // The form is started asynchronously, so the test waits until a started activity is queued
        // before taking it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(SNP_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("02503", ((OrderRowItem) form.getSerializableExtra("STOCK_INFO")).stock_code);

        Activity fill = open(form);
        TextView applyNum = fill.findViewById(R.id.eipo_fill_et_number);
        // The quantity field is filled after the form opens, and SNP shows it with a thousands
        // separator, 1,000.
        waitFor(() -> applyNum.getText().length() > 0);
        assertEquals("1,000", applyNum.getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(SNP_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = open(next);
        ((ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        // Yes is clicked only after the notice toggle is set. The application then reaches the
        // server asynchronously, hence the wait that follows.
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account().active().isEmpty());
        // the account book of the user keeps the application
        String book = "eipo_history" + AccountUtils.getUserId(confirm);
        // The preference key joins eipo_history with the user id, so each user has a book of their
        // own, and the wait ends once that book names the stock.
        waitFor(() -> JPreferences.getInstance(confirm).getString(book, "").contains("02503"));
        EipoServer.Application a = account().active().get(0);
        assertEquals(1000, a.qty);
        // A zero loan amount, signum 0, marks the application as paid in cash.
        assertEquals(0, a.loanAmount.signum());
        // 1,000 shares at 3.10 with levies cost 3,131.24, and the cash fee is 50
        assertEquals(new BigDecimal("496818.76"), account().available());
    }

    /** On a device twelve hours behind UTC (most of the day a date before Hong Kong's), today's IPO 02503 is listed too. */
    @Test
    public void theMainPagesListOpenIposAndMyApplications() throws Exception {
        // The default zone is saved so the finally block can put it back for other tests.
        // Etc/GMT+12 is twelve hours behind UTC, because the sign of Etc zones is inverted.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT+12"));
        try {
            eipo.apply(account(), null, "02503", "1000", "0");
            // The application is placed before the home opens, so the home's lists are built with
            // it already on the server.
            openHome(host, "snp", user, "SNP_EipoMainActivity", "SNP_OpenSubscribeViewAdapter", 1);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cancellingFromMyListWithdrawsTheApplication() throws Exception {
        // 400 shares of 02502 in cash, applied on the server. The returned adapter holds the rows
        // of the my-applications list.
        BaseAdapter rows = applied("02502", "400", "0");
        cancelFromRow(account(), rows);
        confirmCancelled(rows);
    }

    @Test
    public void changingAnApplicationFromMyListKeepsItsOrder() throws Exception {
        // changeFromRow returns the simple names of the screens the change passes through, which
        // must be the form and then the confirm screen, in that order.
        assertEquals("[SNP_EipoApplyStockFillActivity, SNP_EipoConfirmActivity]", changeFromRow(account(), applied("02503", "1000", "0"), 1, 2000));
    }

    @Test
    public void anApplicationsDetailShowsItsQuantityAndLoanRatio() throws Exception {
        // 500 shares of 02501 with a loan ratio of 50, opened through the row's control labelled
        // by eipo_mysub_detail.
        Activity screen = fromRow(applied("02501", "500", "50"), R.string.eipo_mysub_detail);
        assertEquals(SNP_EipoMySubscribeDetailActivity.class, screen.getClass());
        // Only the start of the quantity text is checked, so whatever follows the number does not
        // affect the result.
        assertTrue(((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString().startsWith("500"));
        assertEquals("50%", ((TextView) screen.findViewById(R.id.tv_eipo_confirm_margin_rate)).getText().toString());
    }

    @Test
    public void aCashApplicationsDetailShowsCashAndNoLoanRows() throws Exception {
        // A zero loan ratio makes this a cash application, so the detail hides the margin rate and
        // charge rows.
        Activity screen = fromRow(applied("02503", "1000", "0"), R.string.eipo_mysub_detail);
        assertEquals(screen.getString(R.string.snp_eipo_mysub_detail_activity_apply_by_cash),
                ((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_type)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_eipo_confirm_margin_rate).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.eipo_fill_apply_charge).getVisibility());
    }

    @Test
    public void enteringThroughTheDisclaimerAndTheAgreementOpensTheMainPages() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp");
        // The start made by gotoEipo is taken off the queue, so the next read returns the
        // disclaimer that startEipoDisclaimerActivity starts.
        shadowOf(host).getNextStartedActivity();
        EipoRouteUtils.startEipoDisclaimerActivity(host, "snp", null);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(SNP_EipoDisclaimerActivity.class.getName(), first.getComponent().getClassName());
        Activity disclaimer = open(first);
        assertEquals(disclaimer.getString(R.string.snp_eipo_disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.eipo_trade_disclaimer)).getText().toString());
        disclaimer.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        Intent book = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(SNP_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());
        Activity agreement = open(book);
        assertEquals(agreement.getString(R.string.snp_eipo_confirm_book),
                ((TextView) agreement.findViewById(R.id.eipo_confirm_list_tv_contract)).getText().toString());
        // Confirming the agreement ends the entry path at the main lists.
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        assertEquals(SNP_EipoMainActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }

    /** Entering for a stock that is no longer open for application opens the main lists instead. */
    @Test
    public void enteringForAStockNotOpenFallsBackToTheMainLists() throws Exception {
        // 02505 is not open for application, so entry falls back to the main activity rather than
        // the form. This start is asynchronous too, hence the wait.
        EipoRouteUtils.gotoEipo(host, user, "snp", "E02505");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(SNP_EipoMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
