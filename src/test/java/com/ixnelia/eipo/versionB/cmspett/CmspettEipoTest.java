/*
 * Checks the CMSPETT family's order form for a second quantity choice: the test opens the form for
 * 02503 as cmspett, passes the agreement, waits for the apply cash, picks the second quantity and
 * reads the total and per-share cash fields.
 */
package com.ixnelia.eipo.versionB.cmspett;

import static com.ixnelia.eipo.EipoTestSupport.entered;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The CMSPETT family's order form, entered for one stock through its agreement, against the e-IPO back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CmspettEipoTest extends EipoScreenTest {

    @Test
    public void anotherQuantityOnTheOrderFormShowsItsOwnCashAndTotal() throws Exception {
        Activity fill = pastAgreement(open(entered(host, user, "cmspett", "02503")));
        TextView cash = fill.findViewById(R.id.eipo_fill_tv_apply_cash);
        waitFor(() -> cash.getText().length() > 0);

        // Tapping the quantity field opens the choice list; index 1 picks 2,000 shares.
        fill.findViewById(R.id.eipo_fill_et_number).performClick();
        pick(1);
        // 2,000 shares at 3.10 with levies cost 6,262.48, and the cash fee is 50
        assertEquals("6312.48", ((TextView) fill.findViewById(R.id.eipo_fill_tv_apply_all_cash)).getText().toString());
        assertEquals("6262.48", ((TextView) fill.findViewById(R.id.eipo_fill_tv_num_of_need_cash)).getText().toString());
    }
}
