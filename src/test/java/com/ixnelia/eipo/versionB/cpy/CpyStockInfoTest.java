package com.ixnelia.eipo.versionB.cpy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velverio.market.module.base.ui.ShellTestApp;
import com.fennoto.trade.bean.ipoquery.FinancingAmountRate;
import com.fennoto.trade.bean.ipoquery.GearInfo;
import com.fennoto.trade.bean.ipoquery.IpoIssueInfo;
import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.ui.CPY_EIPOStockInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CPY's new-issue page: one stock's smallest quantity tier and its financing-rate tiers, from
 * the cached new-issue query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CpyStockInfoTest {

    private static GearInfo gear(String code, String qty) {
        GearInfo g = new GearInfo();
        g.stock_code = code;
        g.qty = qty;
        return g;
    }

    private static FinancingAmountRate rate(String code, String amt, String interest) {
        FinancingAmountRate r = new FinancingAmountRate();
        r.stock_code = code;
        r.amt = amt;
        r.interest = interest;
        return r;
    }

    @Test
    public void showsTheSmallestTierAndTheRateTiersInAmountOrder() {
        IpoIssueInfo stock = new IpoIssueInfo();
        stock.stockCode = "02501";
        NewStockQueryResult query = new NewStockQueryResult();
        query.newStockList.add(stock);
        query.gearInfoList.add(gear("02501", "1000"));
        query.gearInfoList.add(gear("02501", "500"));
        query.gearInfoList.add(gear("02502", "200"));
        query.financingAmountRates.add(rate("02501", "1000000", "2.8"));
        query.financingAmountRates.add(rate("02501", "0", "3.5"));
        CPY_DataGlobal.newStockMain = query;

        Intent intent = new Intent();
        intent.putExtra("STOCK_INFO", stock);
        Activity a = Robolectric.buildActivity(CPY_EIPOStockInfoActivity.class, intent).setup().get();
        assertEquals("500" + a.getString(R.string.cpy_share),
                ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_return_money_date)).getText().toString());
        String rates = ((TextView) a.findViewById(R.id.tv_eipo_new_stock_info_max_financing_rate)).getText().toString();
        assertEquals(2, rates.split("\n").length);
        assertEquals(true, rates.split("\n")[0].endsWith("3.500%"));
        assertEquals(true, rates.split("\n")[1].endsWith("2.800%"));
    }
}
