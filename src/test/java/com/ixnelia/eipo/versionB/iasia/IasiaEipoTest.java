/*
 * Runs the IASIA family's order, change, cancel and entry flows for indl and related brokers
 * against the e-IPO back-end server. Most flows go through the family's order form and the
 * broker's own confirm screen. Several tests simulate a login on another device by posting to the
 * server, which replaces the account's session. The app's next request is then refused, and each
 * case checks how that screen reacts: either a forced-exit dialog that logs out, or a failure
 * message. setUp starts the servers and makes a fresh user id per test, so account state never
 * carries across tests.
 */
package com.ixnelia.eipo.versionB.iasia;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.changeFromRow;
import static com.ixnelia.eipo.EipoTestSupport.confirmCancelled;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.openHome;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity;
import com.ixnelia.eipo.versionB.indl.ui.INDL_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.rgn.ui.RGN_EipoApplyStockFillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import eipo.EipoServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/**
 * The IASIA family's jobs for the broker indl (family form, its own confirm screen) against the
 * e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IasiaEipoTest {

    private EipoServer eipo;
    /**
     * The stub HTTP server whose url and per-path hit counts the session tests use.
     */
    private StubServer server;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        server = EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A unique user per test, so server accounts and sessions start empty.
        user = "i" + System.nanoTime();
    }

    /**
     * The indl account for this test's user, looked up again on each call so that the latest
     * server state is read.
     */
    private EipoServer.Account account() {
        return eipo.account("indl", user);
    }

    /** cis's order form refuses at ensure a margin rate above the IPO's maximum (80% for 02503): no confirm opens. */
    @Test
    public void cisOrderFormRefusesAMarginRateAboveTheIposMaximum() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "cis", "E02503");
        // The route starts the form asynchronously; peeking leaves the intent in place for the
        // next line to take.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity fill = open(shadowOf(host).getNextStartedActivity());
        assertEquals("CIS_EipoApplyStockFillActivity", fill.getClass().getSimpleName());
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().length() > 0);

        fill.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        ((EditText) fill.findViewById(R.id.eipo_fill_margin_rate)).setText("85");
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        // A null next intent means the confirm screen was never started.
        assertEquals(null, shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void subscribingOneStockWithAMarginRatioBorrowsThatShare() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "indl", "E02501");
        // The route records which family handles the broker; indl is served by IASIA.
        assertEquals("IASIA", EipoConfig.currentCounter);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(IASIA_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the stock code without the route's "E" prefix.
        assertEquals("02501", ((NewStockInfo) form.getSerializableExtra("STOCK_INFO")).stockCode);

        Activity fill = open(form);
        // Waiting for the account money means the buying-power load has finished before the margin
        // is set.
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        ((EditText) fill.findViewById(R.id.eipo_fill_margin_rate)).setText("50");
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(INDL_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = open(next);
        ((ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        // The submit is asynchronous, so the test waits until the server holds an active
        // application.
        waitFor(() -> !account().active().isEmpty());
        EipoServer.Application a = account().active().get(0);
        assertEquals(500, a.qty);
        // 500 shares at 9.80 with levies cost 4,949.38; half of it is lent
        assertEquals(new BigDecimal("2474.69"), a.loanAmount);
        // the account book of the user keeps the application
        String book = "eipo_history" + AccountUtils.getUserId(confirm);
        waitFor(() -> JPreferences.getInstance(confirm).getString(book, "").contains("02501"));
    }

    @Test
    public void changingACashApplicationFromMyListKeepsItsOrder() throws Exception {
        eipo.apply(account(), null, "02503", "1000", "0");
        // The helper returns the simple names of the screens the change passed through; changing a
        // cash application must go through the family form and then indl's confirm screen.
        assertEquals("[IASIA_EipoApplyStockFillActivity, INDL_EipoConfirmActivity]", changeFromRow(account(), myRows(host, user, "indl", 1), 1, 2000));
    }

    @Test
    public void theMainListsShowTheBrokersOpenIpos() throws Exception {
        eipo.apply(account(), null, "02503", "1000", "0");
        // The test has no assertion of its own, so it fails only if openHome throws.
        openHome(host, "indl", user, "IASIA_EipoMainActivity", "IASIA_OpenSubscribeViewAdapter", 1);
    }

    @Test
    public void cancellingFromMyListWithdrawsTheCashApplication() throws Exception {
        eipo.apply(account(), null, "02503", "2000", "0");
        BaseAdapter rows = myRows(host, user, "indl", 1);
        // The row's cancel, followed by a check that the cash application is withdrawn from my
        // list.
        cancelFromRow(account(), rows);
        confirmCancelled(rows);
    }

    /** The same account logs in on another device: the back-end ends the app's session. */
    private void loginElsewhere(String broker) throws Exception {
        // The body names the broker and account. The server treats the post as a login, giving the
        // account a new session and so ending the app's session.
        String body = "{\"broker\":\"" + broker + "\",\"account\":\"" + user + "\"}";
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/eipo/iasia/funds")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    /** The forced-exit dialog: not cancellable; confirming logs out, opens the main tabs and closes the screen. */
    private void confirmForcedExit(Activity screen, String broker) throws Exception {
        // The other device's session, recorded before confirming, so the test can show the app's
        // logout leaves it in place.
        String elsewhere = eipo.account(broker, user).session;
        // The exit calls made so far, so that the wait below sees the logout's own call arrive.
        int exits = server.http.hits("/eipo/iasia/exit");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog cannot be dismissed without choosing, so the user must take the exit.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(screen.getString(R.string.gds_trade_kickout_tips), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("com.velverio.market.module.base.ui.MainTabActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the current user id to an empty string.
        assertEquals("", EipoRouteUtils.currentUserId);
        // the app's logout leaves the other device's session alone
        waitFor(() -> server.http.hits("/eipo/iasia/exit") > exits);
        // A short pause so that any request following the exit lands before the session is
        // compared.
        Thread.sleep(200);
        assertEquals(elsewhere, eipo.account(broker, user).session);
    }

    @Test
    public void reopeningTheListsAfterALoginElsewhereForcesTheExitFromTrading() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "iasia");
        Intent lists = shadowOf(host).getNextStartedActivity();
        // The first opening signs in and sets a session on the server, which the wait below
        // observes.
        open(lists);
        waitFor(() -> eipo.account("iasia", user).session != null);
        String mine = eipo.account("iasia", user).session;
        loginElsewhere("iasia");
        // The login elsewhere must have replaced that session for the rest of the test to mean
        // anything.
        assertNotEquals(mine, eipo.account("iasia", user).session);

        // The same intent opens a fresh lists screen, whose load with the old session is refused
        // and raises the dialog.
        Activity main = open(lists);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirmForcedExit(main, "iasia");
    }

    /** The broker's order form, then its confirm screen; the other device logs in before the submit. */
    private void submitAfterALoginElsewhere(String broker) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        Activity fill = open(form);
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        // Ensure without picking a margin type, so this is a cash application.
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        // The regex strips the package, leaving the simple name. "rgn" must lead to
        // "RGN_EipoConfirmActivity".
        assertEquals(broker.toUpperCase() + "_EipoConfirmActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
        Activity confirm = open(next);
        // The login elsewhere happens after the confirm screen has opened, so only the submit
        // itself is refused.
        loginElsewhere(broker);

        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The refused submit must place nothing on the server.
        assertTrue(eipo.account(broker, user).applications.isEmpty());
        confirmForcedExit(confirm, broker);
    }

    @Test
    public void submittingAfterALoginElsewhereForcesTheExitAndPlacesNothing() throws Exception {
        submitAfterALoginElsewhere("indl");
    }

    @Test
    public void rgnsConfirmForcesTheExitWhenItsSubmitIsRefused() throws Exception {
        submitAfterALoginElsewhere("rgn");
    }

    /** CNC's confirm (after the family's form), refused after a login elsewhere with no traditional-Chinese message, shows its failure. */
    @Test
    public void cncsConfirmShowsItsFailureWhenItsSubmitIsRefused() throws Exception {
        Activity confirm = EipoTestSupport.confirmScreen(host, user, "cnc", "02503");
        // Unlike indl and rgn, CNC's confirm shows a plain failure message rather than the
        // forced-exit dialog.
        loginElsewhere("cnc");
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> EipoTestSupport.resultMessage() != null);
        assertEquals(confirm.getString(R.string.iasia_eipo_confirm_result_fail), EipoTestSupport.resultMessage());
        assertTrue(eipo.account("cnc", user).applications.isEmpty());
    }

    /** CNC's own row, its cancel refused after a login elsewhere with no traditional-Chinese message: its failure shows, the application stays. */
    @Test
    public void cncsRowShowsItsFailureWhenItsCancelIsRefused() throws Exception {
        eipo.apply(eipo.account("cnc", user), null, "02503", "1000", "0");
        BaseAdapter rows = myRows(host, user, "cnc", 1);
        assertEquals("CNC_MySubscribeViewAdapter", rows.getClass().getSimpleName());
        loginElsewhere("cnc");
        // The row is built with a new ListView as its parent, and the cancel button is found by
        // its string.
        ShellTestApp.byWord(rows.getView(0, null, new ListView(host)), R.string.eipo_button_cancel).performClick();
        // The confirm dialog's button sends the cancel, which the server refuses.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> host.getString(R.string.iasia_eipo_cancel_order_result_fail).equals(EipoTestSupport.resultMessage()));
        // The application is still active after the refused cancel.
        assertEquals(1, eipo.account("cnc", user).active().size());
    }

    @Test
    public void rgnsOrderFormForcesTheExitWhenItsBuyingPowerIsRefused() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "rgn", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(RGN_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        // The login elsewhere comes before the form opens, so the form's own buying-power load is
        // refused.
        loginElsewhere("rgn");

        Activity fill = open(form);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The account money stays empty because its load was refused.
        assertEquals("", ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().toString());
        confirmForcedExit(fill, "rgn");
    }

    /** Entering for a stock that is no longer open for application opens the main lists instead. */
    @Test
    public void enteringForAStockNotOpenFallsBackToTheMainLists() throws Exception {
        // 02505 is not among the open IPOs, so the route falls back to the IASIA main lists
        // instead of a form.
        EipoRouteUtils.gotoEipo(host, user, "iasia", "E02505");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(IASIA_EipoMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
