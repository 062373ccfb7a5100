/*
 * Exercises the CMSPAYERS family's e-IPO screens for the broker gmm, and for haa and anj on the
 * shared order form. Entry, the order form, the confirm screen, my-applications rows, the detail
 * screen, loan interest and a forced logout each have a test. Each test runs with a new user, so
 * the back-end starts it with an empty account. Orders placed through the screens are checked
 * against the back-end's account, and an EventBus subscriber records the update events the confirm
 * screen posts.
 */
package com.ixnelia.eipo.versionB.cmspayers;

import static com.ixnelia.eipo.EipoTestSupport.cancelFromRow;
import static com.ixnelia.eipo.EipoTestSupport.confirmCancelled;
import static com.ixnelia.eipo.EipoTestSupport.entered;
import static com.ixnelia.eipo.EipoTestSupport.fromRow;
import static com.ixnelia.eipo.EipoTestSupport.myRows;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoMainActivity;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoMySubscribeDetailActivity;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.gmm.ui.GMM_EipoApplyStockFillActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import eipo.EipoServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/**
 * The e-IPO jobs of the CMSPAYERS family, entered for the broker gmm through EipoRouteUtils,
 * against the e-IPO back-end and quote stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CmspayersEipoTest {

    /**
     * The shared quote and HTTP server returned by startServers, whose hit counts the logout test
     * reads.
     */
    private StubServer server;
    private EipoServer eipo;
    private Activity host;
    private String user;
    /**
     * Filled by onUpdate while this test is registered on the default EventBus; the subscribing
     * test expects exactly one entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onUpdate(UpdateMySubscribeEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        server = EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the user id unique per test, so applications placed by one test never
        // show up in another's account.
        user = "u" + System.nanoTime();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so unregistering stops it from holding this
        // instance and posting to it in later tests.
        EventBus.getDefault().unregister(this);
    }

    private EipoServer.Account account() {
        return eipo.account("gmm", user);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Acts on the most recent dialog, failing at once if none has been shown.
     */
    private static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(id).performClick();
    }

    /** Fills the order form for the intent and submits it through the confirm screen. */
    private Activity submitThroughConfirm(Intent fillIntent) throws Exception {
        final GMM_EipoApplyStockFillActivity fill = Robolectric.buildActivity(GMM_EipoApplyStockFillActivity.class, fillIntent).setup().get();
        // Both the account money and the apply cash must be filled before ensure, or the form
        // would submit before its figures are loaded.
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0
                && ((TextView) fill.findViewById(R.id.eipo_fill_tv_apply_cash)).getText().length() > 0);
        click(fill, R.id.eipo_fill_btn_ensure);
        // The form starts the confirm screen for a result, which is why the result code is read
        // from the confirm screen later.
        Intent next = shadowOf(fill).getNextStartedActivityForResult().intent;
        assertEquals(CMSPAYERS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(CMSPAYERS_EipoConfirmActivity.class, next).setup().get();
        click(confirm, R.id.eipo_confirm_tv_yes);
        // Returns only once the result dialog is showing, whether the order was accepted or
        // refused.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return confirm;
    }

    /** The order form the entry for the open IPO of code opens. */
    private Intent form(String code) throws Exception {
        return entered(host, user, "gmm", code);
    }

    /** gmm's home with the application of qty shares of code; the rows of my applications there. */
    private BaseAdapter placed(String code, String qty) throws Exception {
        // Places the application on the back-end directly, skipping the screens, then opens gmm's
        // home and returns its rows.
        eipo.apply(account(), null, code, qty, "0");
        return myRows(host, user, "gmm", 1);
    }

    @Test
    public void entryFromBrokerRouteSetsTheBrokerKeyAndOpensTheFamilyMainScreen() {
        // This entry starts the main screen without waiting on any load, so the started intent is
        // read at once.
        BrokerRouteUtils.gotoEipo(host, user, "gmm");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CMSPAYERS_EipoMainActivity.class.getName(), started.getComponent().getClassName());
        // The broker key is stored upper-cased: "gmm" becomes "GMM".
        assertEquals("GMM", EipoConfig.currentBrokerKey);
        assertEquals("CMSPAYERS", EipoConfig.currentCounter);
        assertEquals(user, EipoRouteUtils.currentUserId);
    }

    @Test
    public void enteringForOneStockLoadsTheListsAndOpensTheBrokersOrderForm() throws Exception {
        // Entering with a stock code loads the lists first and opens the order form only if that
        // code is among the open IPOs.
        EipoRouteUtils.gotoEipo(host, user, "gmm", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GMM_EipoApplyStockFillActivity.class.getName(), started.getComponent().getClassName());
        NewStockInfo stock = (NewStockInfo) started.getSerializableExtra("STOCK_INFO");
        assertEquals("02503", stock.stockCode);
        // open IPOs only: 02504 closed yesterday, 02505 is listed
        assertEquals(3, CMSPAYERS_DataGlobal.newStockMain.newStockList.size());
        // the name comes from the quote server's new-stock page
        assertTrue(CMSPAYERS_DataGlobal.jybNewStockInfos.containsKey("02503"));
    }

    @Test
    public void enteringForAStockThatIsNotOpenFallsBackToTheMainLists() throws Exception {
        // 02505 is listed rather than open, so no form exists for it and the main screen opens
        // instead.
        EipoRouteUtils.gotoEipo(host, user, "gmm", "E02505");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(CMSPAYERS_EipoMainActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscribingPlacesTheApplicationAndHoldsItsCash() throws Exception {
        Activity confirm = submitThroughConfirm(form("02503"));

        List<EipoServer.Application> active = account().active();
        assertEquals(1, active.size());
        assertEquals(1000, active.get(0).qty);
        // 1,000 shares at 3.10 with 1.0077% brokerage and levies, plus the cash handling fee 50
        assertEquals(new BigDecimal("3131.24"), active.get(0).amount);
        assertEquals(new BigDecimal("496818.76"), account().available());

        clickDialog(R.id.tv_comfin);
        assertEquals(CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void aSecondApplicationForTheSameIpoIsRefusedWithTheServersMessage() throws Exception {
        // The first application goes straight to the back-end, so the screens' order is the second
        // one for 02501.
        eipo.apply(account(), null, "02501", "500", "0");
        Activity confirm = submitThroughConfirm(form("02501"));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("already applied for 02501", message.getText().toString());
        clickDialog(R.id.tv_comfin);
        assertEquals(CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL, shadowOf(confirm).getResultCode());
        // The refused order left the account with only the first application.
        assertEquals(1, account().active().size());
    }

    @Test
    public void cancellingFromMyListReleasesTheCashAndReloadsTheList() throws Exception {
        BaseAdapter rows = placed("02502", "200");
        cancelFromRow(account(), rows);
        confirmCancelled(rows);
    }

    @Test
    public void detailShowsTheApplicationFromMyList() throws Exception {
        // Opens the row action labelled by eipo_mysub_detail on the one placed application.
        Activity a = fromRow(placed("02501", "500"), R.string.eipo_mysub_detail);
        assertEquals(CMSPAYERS_EipoMySubscribeDetailActivity.class, a.getClass());
        assertEquals("02501", ((TextView) a.findViewById(R.id.tv_eipo_mysub_stock_code)).getText().toString());
        assertEquals("500", ((TextView) a.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString());
        // own cash: 4,949.38 for 500 shares at 9.80, no loan, plus the cash fee of the IPO in the list
        assertEquals("4,999.38", ((TextView) a.findViewById(R.id.tv_eipo_mysub_cost_cash)).getText().toString());
    }

    /** gmm's and haa's forms for 500 shares of 02501 on a 90% loan: the interest is 3.5% a year of the loan for the loan days. */
    @Test
    public void variantFormsChargeTheLoansYearlyRate() throws Exception {
        for (String broker : new String[]{"gmm", "haa"}) {
            // Each broker gets a new form from the same user; the broker is passed as the
            // assertion message so a failure names it.
            final Activity form = open(entered(host, user, broker, "02501"));
            waitFor(() -> ((TextView) form.findViewById(R.id.eipo_fill_tv_margin_cash)).getText().length() > 0);
            click(form, R.id.eipo_fill_et_margin_type);
            EipoTestSupport.pick(1);
            // Thousands separators are stripped before parsing; the 0.006 tolerance absorbs the
            // screen's rounding to cents.
            double loan = Double.parseDouble(((TextView) form.findViewById(R.id.eipo_fill_tv_margin_cash)).getText().toString().replace(",", ""));
            assertEquals(broker, eipo.amount(eipo.ipo("02501"), 500).doubleValue() * 0.9, loan, 0.006);
            // the back-end's loan days: 7
            assertEquals(broker, loan * 0.035 * 7 / 365, Double.parseDouble(((TextView) form.findViewById(R.id.eipo_fill_tv_interest)).getText().toString()), 0.006);
        }
    }

    @Test
    public void aSessionTheBackEndEndedForcesTheExitFromTheOrderForm() throws Exception {
        // The form's intent is built while the session is still valid, so only opening it meets
        // the ended session.
        Intent intent = form("02501");
        // the same account logs in on another device
        String body = "{\"broker\":\"gmm\",\"account\":\"" + user + "\"}";
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/eipo/cmspayers/funds")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        int exits = server.http.hits("/eipo/cmspayers/exit");

        open(intent);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Not cancelable, so the only way out is the positive button, which starts the exit.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("session ended, please log in again", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit call is sent after the click, so the test polls until its hit count rises past
        // the earlier value.
        waitFor(() -> server.http.hits("/eipo/cmspayers/exit") > exits);
        assertEquals("", EipoRouteUtils.currentUserId);
    }

    @Test
    public void anjsFinancedOrderShowsTheInterestOfItsMarginCashAtTheIposRate() throws Exception {
        Activity fill = open(entered(host, user, "anj", "02501"));
        TextView cash = fill.findViewById(R.id.eipo_fill_tv_apply_cash);
        waitFor(() -> cash.getText().length() > 0);

        click(fill, R.id.eipo_fill_et_margin_type);
        pick(1);
        // 90% of 4,949.38 (500 shares at 9.80 with levies) is lent, at 3.5% a year for 7 of 365 days
        assertEquals("4,454.44", ((TextView) fill.findViewById(R.id.eipo_fill_tv_margin_cash)).getText().toString());
        // 4,454.44 × 0.035 × 7 / 365 is about 2.98997, shown as 2.99.
        assertEquals("2.99", ((TextView) fill.findViewById(R.id.eipo_fill_tv_interest)).getText().toString());
    }
}
