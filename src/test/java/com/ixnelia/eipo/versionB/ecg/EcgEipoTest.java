package com.ixnelia.eipo.versionB.ecg;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.a.a.financing.NewStockInfo;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.ecg.service.ECG_EipoDataService;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoApplyStockFillActivity;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoMySubscribeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eipo.EipoServer;

/**
 * The broker ecg's own agreement, order form, confirm and detail screens over its own calls on
 * the AFE back-end (ECG_EipoDataService), against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class EcgEipoTest {

    private EipoServer eipo;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        EipoTestSupport.startServers();
        eipo = EipoTestSupport.eipoServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "g" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "ecg");
    }

    @Test
    public void subscribingInCashGoesThroughEcgsOwnScreensWithTheServersTiers() throws Exception {
        NewStockInfo ipo = null;
        for (NewStockInfo i : AFE_EipoDataService.getInstance().getIpoListInfo().newStockList) {
            if ("02503".equals(i.stockCode)) ipo = i;
        }
        AFE_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(host, ipo, "ECG");
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(ECG_EipoConfirmBookActivity.class.getName(), book.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(ECG_EipoConfirmBookActivity.class, book).setup().get();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent form = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ECG_EipoApplyStockFillActivity.class.getName(), form.getComponent().getClassName());

        Activity fill = Robolectric.buildActivity(ECG_EipoApplyStockFillActivity.class, form).setup().get();
        waitFor(() -> ((TextView) fill.findViewById(R.id.eipo_tv_fill_account_money)).getText().length() > 0
                && ((TextView) fill.findViewById(R.id.eipo_fill_et_number)).getText().length() > 0);
        fill.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(ECG_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(ECG_EipoConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        EipoServer.Account account = eipo.account("ecg", user);
        waitFor(() -> !account.active().isEmpty());
        assertEquals(1000, account.active().get(0).qty);
        assertEquals(0, account.active().get(0).loanAmount.signum());
    }

    @Test
    public void theDetailIsFetchedFromTheBackEnd() throws Exception {
        assertEquals("1", ECG_EipoDataService.getInstance().addNewIpo("02501", "HKEX", "500", "4949.38", "90", "", "2", "").result);
        com.fennoto.a.a.financing.SubscribeOrder order = AFE_EipoDataService.getInstance().getMyIpoListInfo().mySubscribeStockList.get(0);
        Intent intent = new Intent(host, ECG_EipoMySubscribeDetailActivity.class);
        intent.putExtra("STOCK_INFO", order);
        Activity detail = Robolectric.buildActivity(ECG_EipoMySubscribeDetailActivity.class, intent).setup().get();
        TextView interest = detail.findViewById(R.id.tv_eipo_mysub_interest);
        waitFor(() -> interest.getText().length() > 0);
        // 90% of 4,949.38 lent for 7 days at 3.5%
        assertEquals(eipo.interest(eipo.ipo("02501"), new java.math.BigDecimal("4454.44")).setScale(3).toPlainString(), interest.getText().toString());
    }
}
