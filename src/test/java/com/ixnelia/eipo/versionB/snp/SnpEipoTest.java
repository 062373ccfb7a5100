package com.ixnelia.eipo.versionB.snp;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.a.a.ipo.order.OrderMyApplyRow;
import com.fennoto.a.a.ipo.order.OrderRowItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.snp.adapters.SNP_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import eipo.EipoServer;

/**
 * SNP's jobs (its own base: main lists in fragments, form, confirm, my list) against the e-IPO
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class SnpEipoTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "s" + System.nanoTime();
    }

    private EipoServer.Account account() {
        return eipo.account("snp", user);
    }

    @Test
    public void subscribingOneStockInCashHoldsItsTierAmount() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp", "E02503");
        assertEquals("SNP", EipoConfig.currentCounter);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(SNP_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("02503", ((OrderRowItem) form.getSerializableExtra("STOCK_INFO")).stock_code);

        Activity fill = Robolectric.buildActivity(SNP_EipoApplyStockFillActivity.class, form).setup().get();
        TextView applyNum = fill.findViewById(R.id.eipo_fill_et_number);
        waitFor(() -> applyNum.getText().length() > 0);
        assertEquals("1,000", applyNum.getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(SNP_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(SNP_EipoConfirmActivity.class, next).setup().get();
        ((android.widget.ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account().active().isEmpty());
        // the account book of the user keeps the application
        String book = "eipo_history" + com.evdevan.comm.utils.AccountUtils.getUserId(confirm);
        waitFor(() -> com.evdevan.comm.utils.shareprefe.JPreferences.getInstance(confirm).getString(book, "").contains("02503"));
        EipoServer.Application a = account().active().get(0);
        assertEquals(1000, a.qty);
        assertEquals(0, a.loanAmount.signum());
        // 1,000 shares at 3.10 with levies cost 3,131.24, and the cash fee is 50
        assertEquals(new BigDecimal("496818.76"), account().available());
    }

    @Test
    public void theMainPagesListOpenIposAndMyApplications() throws Exception {
        String[] window = SNP_DateUtil.getMySubscribeTime();
        EipoRouteUtils.gotoEipo(host, user, "snp");
        assertEquals("1", SNP_EipoDataService.getInstance().getIPOApply("02501", "HKG", "1000", "", "0", "0", "I", "").result);
        assertEquals(1, SNP_EipoDataService.getInstance().getMyIpoListInfo(window[0], window[1]).ipoMyApplyRowList.size());
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(SNP_EipoMainActivity.class.getName(), start.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(SNP_EipoMainActivity.class, start).setup().get();
        waitFor(() -> {
            ListView open = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
            ListView mine = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_my_subscribe)).getRefreshableView();
            return open.getAdapter().getCount() - open.getHeaderViewsCount() - open.getFooterViewsCount() == eipo.openIpos("snp").size()
                    && mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount() == 1;
        });
    }

    @Test
    public void cancellingFromMyListWithdrawsTheApplication() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp");
        String[] window = SNP_DateUtil.getMySubscribeTime();
        assertEquals("1", SNP_EipoDataService.getInstance().getIPOApply("02502", "HKG", "400", "", "0", "0", "I", "").result);
        OrderMyApplyRow record = SNP_EipoDataService.getInstance().getMyIpoListInfo(window[0], window[1]).ipoMyApplyRowList.get(0);

        SNP_MySubscribeViewAdapter adapter = new SNP_MySubscribeViewAdapter(host, host.getLayoutInflater());
        final boolean[] refreshed = {false};
        adapter.setCancelListener(() -> refreshed[0] = true);
        ArrayList<OrderMyApplyRow> rows = new ArrayList<>();
        rows.add(record);
        adapter.setData(rows);
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.eipo_tv_mystock_area_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        waitFor(() -> account().active().isEmpty());
        assertEquals(EipoServer.CANCELLED, account().applications.get(record.order_id).status);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        assertTrue(refreshed[0]);
    }

    @Test
    public void changingAnApplicationFromMyListKeepsItsOrder() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp");
        String[] window = SNP_DateUtil.getMySubscribeTime();
        assertEquals("1", SNP_EipoDataService.getInstance().getIPOApply("02503", "HKG", "1000", "", "0", "0", "I", "").result);
        OrderMyApplyRow record = SNP_EipoDataService.getInstance().getMyIpoListInfo(window[0], window[1]).ipoMyApplyRowList.get(0);
        SNP_MySubscribeViewAdapter adapter = new SNP_MySubscribeViewAdapter(host, host.getLayoutInflater());
        ArrayList<OrderMyApplyRow> rows = new ArrayList<>();
        rows.add(record);
        adapter.setData(rows);
        // the main screen's lists are loaded first
        Activity main = Robolectric.buildActivity(SNP_EipoMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView open = ((PullToRefreshListView) main.findViewById(R.id.lv_eipo_new_stock_list)).getRefreshableView();
        waitFor(() -> open.getAdapter().getCount() - open.getHeaderViewsCount() - open.getFooterViewsCount() == eipo.openIpos("snp").size());
        adapter.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_edit).performClick();
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(SNP_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = Robolectric.buildActivity(SNP_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_et_number).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.view.ViewGroup root = (android.view.ViewGroup) d.findViewById(android.R.id.content);
        android.widget.LinearLayout panel = (android.widget.LinearLayout) root.getChildAt(0);
        ((android.widget.NumberPicker) ((android.widget.LinearLayout) panel.getChildAt(2)).getChildAt(0)).setValue(1);
        ((android.widget.LinearLayout) panel.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("2,000", ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().toString());
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Activity confirm = Robolectric.buildActivity(SNP_EipoConfirmActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> account().applications.get(record.order_id).qty == 2000);
        assertEquals(1, account().active().size());
    }

    @Test
    public void anApplicationsDetailShowsItsQuantity() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp");
        shadowOf(host).getNextStartedActivity();
        String[] window = SNP_DateUtil.getMySubscribeTime();
        assertEquals("1", SNP_EipoDataService.getInstance().getIPOApply("02502", "HKG", "400", "", "0", "0", "I", "").result);
        ArrayList<OrderMyApplyRow> rows = new ArrayList<>(SNP_EipoDataService.getInstance().getMyIpoListInfo(window[0], window[1]).ipoMyApplyRowList);
        SNP_MySubscribeViewAdapter adapter = new SNP_MySubscribeViewAdapter(host, host.getLayoutInflater());
        adapter.setData(rows);
        adapter.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_mystock_area_detail).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMySubscribeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMySubscribeDetailActivity.class, detail).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_eipo_mysub_apply_num)).getText().toString().startsWith("400"));
    }

    @Test
    public void enteringThroughTheDisclaimerAndTheAgreementOpensTheMainPages() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp");
        shadowOf(host).getNextStartedActivity();
        EipoRouteUtils.startEipoDisclaimerActivity(host, "snp", null);
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoDisclaimerActivity.class.getName(), first.getComponent().getClassName());
        Activity disclaimer = Robolectric.buildActivity(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoDisclaimerActivity.class, first).setup().get();
        assertEquals(disclaimer.getString(R.string.snp_eipo_disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.eipo_trade_disclaimer)).getText().toString());
        disclaimer.findViewById(R.id.bt_eipo_disclaimer_confirm).performClick();
        Intent book = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoConfirmBookActivity.class, book).setup().get();
        assertEquals(agreement.getString(R.string.snp_eipo_confirm_book),
                ((TextView) agreement.findViewById(R.id.eipo_confirm_list_tv_contract)).getText().toString());
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        assertEquals(SNP_EipoMainActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }

    /** Entering for a stock that is no longer open for application opens the main lists instead. */
    @Test
    public void enteringForAStockNotOpenFallsBackToTheMainLists() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "snp", "E02505");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
