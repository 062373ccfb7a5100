package com.ixnelia.eipo.versionB.ptn;

import static com.ixnelia.eipo.EipoTestSupport.assertApplied;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fennoto.eipo.ipo.NewStockInfo;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ptn.ui.PTN_EipoConfirmBookActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import eipo.EipoServer;

/** The PTN variant's own order form, as the change of an application opens it, and its agreement's launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PtnEipoTest extends EipoScreenTest {

    /** Financing the change of an application of 2000 shares lends the IPO's share of the cash of 2000 shares. */
    @Test
    public void financingAChangeLendsOnTheCashOfItsQuantity() throws Exception {
        Activity form = changeForm("ptn");
        waitFor(() -> text(form, R.id.eipo_fill_tv_apply_cash).length() > 0);
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        pick(1);
        BigDecimal loan = eipo.amount(eipo.ipo("02503"), 2000).multiply(new BigDecimal(eipo.ipo("02503").maxLoan)).movePointLeft(2);
        assertEquals(String.format("%,.2f", loan), text(form, R.id.eipo_fill_tv_margin_cash));
    }

    /** The agreement's launcher for a stock leads through the order form and the agreement to an application of it. */
    @Test
    public void theAgreementsLauncherLeadsThroughTheOrderFormToAnApplication() throws Exception {
        EipoServer.Account account = eipo.account("ptn", user);
        NewStockInfo stock = (NewStockInfo) EipoTestSupport.entered(host, user, "ptn", "02503").getSerializableExtra("STOCK_INFO");
        PTN_EipoConfirmBookActivity.intentMe(host, stock);
        assertEquals("[PTN_EipoApplyStockFillActivity, PTN_EipoConfirmBookActivity, PTN_EipoConfirmActivity]",
                EipoTestSupport.follow(shadowOf(host).getNextStartedActivity(), account, -1).toString());
        assertApplied(account, "02503", 1000);
    }
}
