/*
 * Checks that the HUNDS2ND order form for 02503 shows the total cash of the quantity picked plus
 * the server's cash fee. It is checked once for the first tier and again after picking the second.
 */
package com.ixnelia.eipo.versionB.hunds2nd;

import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;

import android.app.Activity;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HUNDS2ND family's order form, reached from its home and agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class Hunds2ndEipoTest extends EipoScreenTest {

    /** The total is the cash of the quantity picked plus the handling charge. */
    @Test
    public void pickingAQuantityShowsItsCashInTheTotal() throws Exception {
        Activity form = form("hunds2nd", "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter");
        // The first tier of 02503 is 1000 shares. The total is its amount plus the flat cash fee,
        // compared as plain text.
        String first = eipo.amount(eipo.ipo("02503"), 1000).add(eipo.cashFee).toPlainString();
        // Waited on, since the total fills in only after the form's data loads.
        waitFor(() -> first.equals(text(form, R.id.eipo_fill_tv_apply_all_cash)));

        form.findViewById(R.id.eipo_fill_et_number).performClick();
        // The second quantity option, 2000 shares, must update the total to that quantity's amount
        // plus the same fee.
        pick(1);
        String second = eipo.amount(eipo.ipo("02503"), 2000).add(eipo.cashFee).toPlainString();
        waitFor(() -> second.equals(text(form, R.id.eipo_fill_tv_apply_all_cash)));
    }
}
