package com.ixnelia.eipo.versionB.mou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixnelia.eipo.EipoScreenTest;
import com.ixnelia.eipo.R;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MOU variant's own order form, as the change of an application opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MouEipoTest extends EipoScreenTest {

    /** The change of an application of 2000 shares shows, and hands on, the cash of 2000 shares. */
    @Test
    public void changingAnApplicationCountsTheCashOfItsQuantity() throws Exception {
        Activity form = changeForm("mou");
        String cash = eipo.amount(eipo.ipo("02503"), 2000).setScale(2).toPlainString();
        assertEquals("2000", ((TextView) form.findViewById(R.id.eipo_fill_et_number)).getText().toString());
        assertEquals(cash, ((TextView) form.findViewById(R.id.eipo_fill_tv_apply_cash_charge)).getText().toString());
        form.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        assertEquals(cash, shadowOf(form).getNextStartedActivity().getStringExtra("APPLY_CASH_CHARGE"));
    }
}
