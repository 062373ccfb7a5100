package com.ixnelia.eipo.versionB.ptn;

import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/** The PTN variant's own order form, as the change of an application opens it. */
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
}
