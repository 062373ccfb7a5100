package com.ixnelia.eipo.versionB.cpy;

import static com.ixnelia.eipo.EipoTestSupport.list;
import static com.ixnelia.eipo.EipoTestSupport.rows;
import static com.ixnelia.eipo.EipoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.eipo.EipoTestSupport;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cpy.ui.CPY_EIPOStockInfoActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eipo.EipoServer;

/**
 * CPY's home lists the broker's open IPOs from its new-issue query; a row opens the IPO's
 * new-issue page, with its smallest quantity tier and its financing rate from that query; its
 * next step, the order form, applies for a tier, which the home then lists among my applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CpyStockInfoTest {

    @Test
    public void aRowOfTheHomeOpensItsNewIssuePageWhoseNextStepApplies() throws Exception {
        EipoTestSupport.startServers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EipoServer.Account account = EipoTestSupport.eipoServer().account("cpy", "c" + System.nanoTime());
        Activity main = EipoTestSupport.openHome(host, "cpy", account.id, "CPY_EipoMainActivity", "CPY_OpenSubscribeViewAdapter", 0);
        View open = EipoTestSupport.row(rows(list(main, R.id.lv_eipo_new_stock_list)), "2503").findViewById(R.id.eipo_tv_subscribe_stock);
        open.performClick();
        Intent page = shadowOf((Activity) open.getContext()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(CPY_EIPOStockInfoActivity.class, page).setup().get();
        assertEquals("02503", ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_stockcode)).getText().toString());
        // 02503's tiers are lots of 1000, and its one financing rate 4%
        assertEquals("1000" + a.getString(R.string.cpy_share),
                ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_return_money_date)).getText().toString());
        assertEquals("4.000%", ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_max_financing_rate)).getText().toString());

        a.findViewById(R.id.bt_eipo_next).performClick();
        Activity form = EipoTestSupport.open(shadowOf(a).getNextStartedActivity());
        form.findViewById(R.id.eipo_fill_et_number).performClick();
        EipoTestSupport.pick(1);
        form.findViewById(R.id.eipo_fill_et_margin_type).performClick();
        EipoTestSupport.pick(1);
        // 2000 shares at 3.10 with 1.0077% fees cost 6,262.48; 80% financed, the 100 margin fee added
        assertEquals("1352.50", ((TextView) form.findViewById(R.id.eipo_fill_tv_num_of_need_cash)).getText().toString());
        form.findViewById(R.id.eipo_fill_btn_ensure).performClick();
        // off until the reply, so a second tap cannot send the order again
        assertFalse(form.findViewById(R.id.eipo_fill_btn_ensure).isEnabled());
        waitFor(() -> EipoTestSupport.resultMessage() != null);
        EipoTestSupport.assertApplied(account, "02503", 2000);
        assertEquals(0, new java.math.BigDecimal("80").compareTo(account.active().get(0).loanRate));
        assertTrue(EipoTestSupport.resultMessage(), EipoTestSupport.resultMessage().endsWith("HKD 6362.48"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        ListView my = list(main, R.id.lv_eipo_my_subscribe);
        waitFor(() -> rows(my).getCount() == 1);
        assertTrue(EipoTestSupport.texts(EipoTestSupport.row(rows(my), "02503.HK")).contains("2000"));
    }
}
