package com.ixnelia.eipo.versionB.infoc;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoRouteUtils;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.infoc.ui.INFOC_EipoConfirmBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import eipo.EipoServer;

/**
 * The INFOC family's agreement and confirm screens, given an order as its form hands it on,
 * against the e-IPO back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InfocEipoTest {

    @Test
    public void anOrderFinancedByAnAmountIsSentAfterTheAgreement() throws Exception {
        EipoTestSupport.startServers();
        EipoServer eipo = EipoTestSupport.eipoServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String user = "n" + System.nanoTime();
        EipoRouteUtils.gotoEipo(host, user, "infoc");

        Intent order = new Intent(host, INFOC_EipoConfirmBookActivity.class);
        order.putExtra("STOCK_CODE", "02501");
        order.putExtra("STOCK_NAME", "MORNINGSTAR TECH");
        order.putExtra("MARKET_CODE", "HKEX");
        order.putExtra("SEQ_NO", "1");
        order.putExtra("APPLY_NUM", "500");
        order.putExtra("APPLY_ALL_CASH", "4949.38");
        order.putExtra("NEEDED_CASH", "2574.69");
        order.putExtra("MARGIN_TYPE", "MC");
        order.putExtra("MARGIN_RATE", "0");
        order.putExtra("MARGIN_CASH", "2474.69");
        order.putExtra("STOCK_PRICE", "9.80");
        Activity agreement = Robolectric.buildActivity(INFOC_EipoConfirmBookActivity.class, order).setup().get();
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(INFOC_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(INFOC_EipoConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        EipoServer.Account account = eipo.account("infoc", user);
        waitFor(() -> !account.active().isEmpty());
        // the loan of 2,474.69 is half of what 500 shares cost
        assertEquals(0, new BigDecimal("50").compareTo(account.active().get(0).loanRate));
        assertEquals(new BigDecimal("2474.69"), account.active().get(0).loanAmount);
    }
}
