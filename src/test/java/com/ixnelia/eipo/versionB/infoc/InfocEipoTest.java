package com.ixnelia.eipo.versionB.infoc;

import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velverio.market.module.base.ui.ShellTestApp;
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
@Config(application = ShellTestApp.class)
public class InfocEipoTest {

    private EipoServer.Account account;

    /** An order of 500 shares of 02501 with a loan of 2,474.69, confirmed; the confirm screen. */
    private Activity subscribe() throws Exception {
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
        org.robolectric.android.controller.ActivityController<INFOC_EipoConfirmBookActivity> shown =
                Robolectric.buildActivity(INFOC_EipoConfirmBookActivity.class, order).setup();
        Activity agreement = shown.get();
        agreement.findViewById(R.id.eipo_confirm_book_check).performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(INFOC_EipoConfirmActivity.class.getName(), next.getComponent().getClassName());
        shown.pause().stop(); // the next screen covers it

        Activity confirm = Robolectric.buildActivity(INFOC_EipoConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.eipo_confirm_tv_yes).performClick();
        account = eipo.account("infoc", user);
        waitFor(() -> !account.active().isEmpty());
        return confirm;
    }

    @Test
    public void anOrderFinancedByAnAmountIsSentAfterTheAgreement() throws Exception {
        subscribe();
        // the loan of 2,474.69 is half of what 500 shares cost
        assertEquals(0, new BigDecimal("50").compareTo(account.active().get(0).loanRate));
        assertEquals(new BigDecimal("2474.69"), account.active().get(0).loanAmount);
    }

    /** The trading module's kick on a login elsewhere: the screen's dialog logs the account out of the back-end. */
    @Test
    public void aDuplicateLoginForcesTheExitAndEndsTheBackEndSession() throws Exception {
        Activity confirm = subscribe();
        String session = account.session;
        org.junit.Assert.assertNotNull(session);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fennoto.basebrokers.model.TextHolder("kicked"));
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("重复登录被踢出", shadowOf(d).getMessage().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirm::isFinishing);
        waitFor(() -> account.session == null);
        assertEquals("com.velverio.market.module.base.ui.MainTabActivity",
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
