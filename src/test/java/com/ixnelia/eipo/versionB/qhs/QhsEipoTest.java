package com.ixnelia.eipo.versionB.qhs;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.a.a.financing.NewStockInfo;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.qhs.adapters.QHS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;

import eipo.EipoServer;
import stubs.server.StubServer;

/**
 * The AFE family's subscription for the broker qhs (its own list row, form and confirm screen,
 * the family's agreement screen) against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class QhsEipoTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("PARTS");
        f.setAccessible(true);
        for (Object p : (Object[]) f.get(null)) {
            if (p instanceof EipoServer) eipo = (EipoServer) p;
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "q" + System.nanoTime();
    }

    private EipoServer.Account account() {
        return eipo.account("qhs", user);
    }

    @Test
    public void subscribingInCashHoldsTheAmountAndTheBackEndsFee() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "qhs");
        assertEquals("AFE", EipoConfig.currentCounter);
        NewStockInfo ipo = null;
        for (NewStockInfo i : AFE_EipoDataService.getInstance().getIpoListInfo().newStockList) {
            if ("02501".equals(i.stockCode)) ipo = i;
        }
        QHS_OpenSubscribeViewAdapter open = new QHS_OpenSubscribeViewAdapter(host, host.getLayoutInflater());
        ArrayList<NewStockInfo> rows = new ArrayList<>();
        rows.add(ipo);
        open.setData(rows);
        open.setBoughtArray(new ArrayList<>());
        open.getView(0, null, new ListView(host)).findViewById(R.id.eipo_tv_subscribe_stock).performClick();
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(ECG_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());

        Activity agreement = Robolectric.buildActivity(ECG_EipoConfirmBookActivity.class, book).setup().get();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(QHS_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = Robolectric.buildActivity(QHS_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0);
        TextView charge = fill.findViewById(R.id.eipo_fill_tv_apply_charge);
        waitFor(() -> "50.00".equals(charge.getText().toString()));
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(QHS_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(QHS_EipoConfirmActivity.class, next).setup().get();
        ((android.widget.ToggleButton) confirm.findViewById(R.id.eipo_tb_notice_save)).setChecked(true);
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        waitFor(() -> !account().active().isEmpty());
        // the account book of the user keeps the application
        String history = "eipo_history" + com.evdevan.comm.utils.AccountUtils.getUserId(confirm);
        waitFor(() -> com.evdevan.comm.utils.shareprefe.JPreferences.getInstance(confirm).getString(history, "").contains("02501"));
        EipoServer.Application a = account().active().get(0);
        assertEquals(500, a.qty);
        assertEquals(0, a.loanAmount.signum());
        // 500 shares at 9.80 with levies cost 4,949.38, and the cash fee is 50
        assertEquals(new BigDecimal("495000.62"), account().available());
    }

    @Test
    public void theDetailOfAFinancedApplicationShowsItsRatioAndLoan() throws Exception {
        EipoRouteUtils.gotoEipo(host, user, "qhs");
        java.util.Map<String, Object> apply = new java.util.HashMap<>();
        apply.put("MK", "HKEX");
        apply.put("SC", "02501");
        apply.put("QTY", 500);
        apply.put("AT", "T");
        apply.put("FT", "R");
        apply.put("RA", 90D);
        assertEquals("1", AFE_EipoDataService.getInstance().addNewIpo(apply).result);
        com.fennoto.a.a.financing.SubscribeOrder order = AFE_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList.get(0);
        Intent intent = new Intent(host, com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoMySubscribeDetailActivity.class);
        intent.putExtra("STOCK_INFO", order);
        Activity detail = Robolectric.buildActivity(com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoMySubscribeDetailActivity.class, intent).setup().get();
        TextView marginCash = detail.findViewById(R.id.tv_eipo_mysub_margin_cash);
        waitFor(() -> marginCash.getText().length() > 0);
        assertEquals("90.00%", ((TextView) detail.findViewById(R.id.tv_eipo_mysub_margin_rate)).getText().toString());
        // 90% of the 4,949.38 that 500 shares cost
        assertEquals("4,454.44", marginCash.getText().toString());
    }
}
