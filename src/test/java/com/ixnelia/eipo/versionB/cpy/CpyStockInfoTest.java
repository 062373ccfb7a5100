package com.ixnelia.eipo.versionB.cpy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/**
 * CPY's home lists the broker's open IPOs from its new-issue query; a row opens the IPO's
 * new-issue page, with its smallest quantity tier and its financing rate from that query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CpyStockInfoTest {

    @Test
    public void aRowOfTheHomeOpensItsNewIssuePageWithTheSmallestTierAndTheRate() throws Exception {
        EipoTestSupport.startServers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View open = EipoTestSupport.homeRow(host, "cpy", "c" + System.nanoTime(), "CPY_EipoMainActivity", "CPY_OpenSubscribeViewAdapter", 0);
        open.performClick();
        Intent page = shadowOf((Activity) open.getContext()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(CPY_EIPOStockInfoActivity.class, page).setup().get();
        assertEquals("02503", ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_stockcode)).getText().toString());
        // 02503's tiers are lots of 1000, and its one financing rate 4%
        assertEquals("1000" + a.getString(R.string.cpy_share),
                ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_return_money_date)).getText().toString());
        assertEquals("4.000%", ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_max_financing_rate)).getText().toString());
    }
}
