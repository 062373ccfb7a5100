package com.ixnelia.eipo.versionB.iasia;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_DataGlobal;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.indl.ui.INDL_EipoConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
    private StubServer server;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        server = EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "i" + System.nanoTime();
    }

    private EipoServer.Account account() {
        return eipo.account("indl", user);
    }

    private static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) d.findViewById(android.R.id.content);
        LinearLayout panel = (LinearLayout) root.getChildAt(0);
        LinearLayout wheels = (LinearLayout) panel.getChildAt(2);
        ((NumberPicker) wheels.getChildAt(0)).setValue(index);
        ((LinearLayout) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void subscribingOneStockWithAMarginRatioBorrowsThatShare() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "indl", "E02501");
        assertEquals("IASIA", EipoConfig.currentCounter);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(IASIA_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("02501", ((NewStockInfo) form.getSerializableExtra("STOCK_INFO")).stockCode);

        Activity fill = Robolectric.buildActivity(IASIA_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        ((EditText) fill.findViewById(R.id.eipo_fill_margin_rate)).setText("50");
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(INDL_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(INDL_EipoConfirmActivity.class, next).setup().get();
        ((ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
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
        EipoRouteUtils.gotoEipo(host, user, "indl");
        Map<String, String> apply = new HashMap<>();
        apply.put("stock_code", "02503");
        apply.put("subscribe_amount", "1000");
        apply.put("financing_proportion", "0");
        assertEquals("Y", IASIA_EipoDataService.getInstance().addNewIpo(apply).responseResult);
        IASIA_DataGlobal.mySubscribeStockMain = IASIA_EipoDataService.getInstance().getMyIpoListInfo();
        SubscribeStockInfo record = IASIA_DataGlobal.mySubscribeStockMain.buyList.get(0);

        IASIA_MySubscribeViewAdapter adapter = new IASIA_MySubscribeViewAdapter(host, host.getLayoutInflater());
        ArrayList<SubscribeStockInfo> rows = new ArrayList<>();
        rows.add(record);
        adapter.setData(rows);
        adapter.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_edit).performClick();
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(IASIA_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("IS_MODIFY", false));

        Activity fill = Robolectric.buildActivity(IASIA_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_et_number).performClick();
        pick(1);
        assertEquals("2000", ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(INDL_EipoConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> account().applications.get(record.orderId).qty == 2000);
        assertEquals(1, account().active().size());
    }

    @Test
    public void theMainListsShowTheBrokersOpenIpos() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "indl");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView open = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
        waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() - open.getHeaderViewsCount() - open.getFooterViewsCount() == eipo.openIpos("indl").size());
    }

    @Test
    public void cancellingFromMyListWithdrawsTheCashApplication() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "indl");
        Map<String, String> apply = new HashMap<>();
        apply.put("stock_code", "02503");
        apply.put("subscribe_amount", "2000");
        apply.put("financing_proportion", "0");
        assertEquals("Y", IASIA_EipoDataService.getInstance().addNewIpo(apply).responseResult);
        SubscribeStockInfo record = IASIA_EipoDataService.getInstance().getMyIpoListInfo().buyList.get(0);
        assertEquals("C", record.financingType);

        IASIA_MySubscribeViewAdapter adapter = new IASIA_MySubscribeViewAdapter(host, host.getLayoutInflater());
        final boolean[] refreshed = {false};
        adapter.setCancelListener(() -> refreshed[0] = true);
        ArrayList<SubscribeStockInfo> rows = new ArrayList<>();
        rows.add(record);
        adapter.setData(rows);
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> account().active().isEmpty());
        assertEquals(EipoServer.CANCELLED, account().applications.get(record.orderId).status);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        assertTrue(refreshed[0]);
    }

    /** The same account logs in on another device: the back-end ends the app's session. */
    private void loginElsewhere(String broker) throws Exception {
        String body = "{\"broker\":\"" + broker + "\",\"account\":\"" + user + "\"}";
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/eipo/iasia/funds")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    /** The forced-exit dialog: not cancellable; confirming logs out, opens the main tabs and closes the screen. */
    private void confirmForcedExit(Activity screen, String broker) throws Exception {
        String elsewhere = eipo.account(broker, user).session;
        int exits = server.http.hits("/eipo/iasia/exit");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(screen.getString(R.string.gds_trade_kickout_tips), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("com.velverio.market.module.base.ui.MainTabActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", EipoRouteUtils.currentUserId);
        // the app's logout leaves the other device's session alone
        waitFor(() -> server.http.hits("/eipo/iasia/exit") > exits);
        Thread.sleep(200);
        assertEquals(elsewhere, eipo.account(broker, user).session);
    }

    @Test
    public void reopeningTheListsAfterALoginElsewhereForcesTheExitFromTrading() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "iasia");
        Intent lists = shadowOf(host).getNextStartedActivity();
        Activity first = Robolectric.buildActivity(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity.class, lists).setup().get();
        waitFor(() -> eipo.account("iasia", user).session != null);
        String mine = eipo.account("iasia", user).session;
        loginElsewhere("iasia");
        assertNotEquals(mine, eipo.account("iasia", user).session);

        Activity main = Robolectric.buildActivity(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity.class, lists).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirmForcedExit(main, "iasia");
    }

    /** The broker's order form, then its confirm screen; the other device logs in before the submit. */
    @SuppressWarnings("unchecked")
    private void submitAfterALoginElsewhere(String broker) throws Exception {
        EipoRouteUtils.gotoEipo(host, user, broker, "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        Activity fill = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(form.getComponent().getClassName()), form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(broker.toUpperCase() + "_EipoConfirmActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
        Activity confirm = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        loginElsewhere(broker);

        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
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

    @Test
    public void rgnsOrderFormForcesTheExitWhenItsBuyingPowerIsRefused() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "rgn", "E02503");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(com.ixnelia.eipo.versionB.rgn.ui.RGN_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        loginElsewhere("rgn");

        Activity fill = Robolectric.buildActivity(com.ixnelia.eipo.versionB.rgn.ui.RGN_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().toString());
        confirmForcedExit(fill, "rgn");
    }

    @Test
    public void theDisclaimerShowsTheBrokersTextAndOpensTheLists() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "iasia");
        shadowOf(host).getNextStartedActivity();
        EipoRouteUtils.startEipoDisclaimerActivity(host, "iasia", null);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoDisclaimerActivity.class.getName(), first.getComponent().getClassName());
        Activity disclaimer = Robolectric.buildActivity(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoDisclaimerActivity.class, first).setup().get();
        assertEquals(disclaimer.getString(R.string.iasia_eipo_disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.eipo_trade_disclaimer)).getText().toString());
        disclaimer.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        assertEquals(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());
    }

    /** Entering for a stock that is no longer open for application opens the main lists instead. */
    @Test
    public void enteringForAStockNotOpenFallsBackToTheMainLists() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "iasia", "E02505");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(com.ixnelia.eipo.versionB.iasia.ui.IASIA_EipoMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
