package com.ixnelia.eipo.versionB.hunds2nd;

import static com.ixnelia.eipo.EipoTestSupport.homeRow;
import static com.ixnelia.eipo.EipoTestSupport.open;
import static com.ixnelia.eipo.EipoTestSupport.pick;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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
        View subscribe = homeRow(host, "hunds2nd", user, "HUNDS2ND_EipoMainActivity", "HUNDS2ND_OpenSubscribeViewAdapter", 0);
        subscribe.performClick();
        Activity agreement = open(shadowOf((Activity) subscribe.getContext()).getNextStartedActivity());
        View check = agreement.findViewById(R.id.eipo_confirm_book_check);
        if (check != null) check.performClick();
        agreement.findViewById(R.id.bt_eipo_confirm_book_confirm).performClick();
        Activity form = open(shadowOf(agreement).getNextStartedActivity());
        String first = eipo.amount(eipo.ipo("02503"), 1000).add(eipo.cashFee).toPlainString();
        waitFor(() -> first.equals(text(form, R.id.eipo_fill_tv_apply_all_cash)));

        form.findViewById(R.id.eipo_fill_et_number).performClick();
        pick(1);
        String second = eipo.amount(eipo.ipo("02503"), 2000).add(eipo.cashFee).toPlainString();
        waitFor(() -> second.equals(text(form, R.id.eipo_fill_tv_apply_all_cash)));
    }
}
