package com.velverio.market.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The stock detail window, opened from the started app on one stock of a list: its title bar
 * names that stock and its pager holds one page per stock of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class StockDetailsViewPagerActivityTest {

    @After
    public void tearDown() {
        ShellTestApp.server.stop();
    }

    @Test
    public void theWindowShowsTheChosenStock() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ArrayList<ItemBaseInfo> items = new ArrayList<>();
        items.add(new ItemBaseInfo("E00700", "腾讯控股", "S"));
        items.add(new ItemBaseInfo("E00005", "汇丰控股", "S"));
        MarketActivityStartUtils.startStockDetailActivity(main, 1, items);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailsViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        StockDetailsViewPagerActivity activity = Robolectric.buildActivity(StockDetailsViewPagerActivity.class, intent)
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_stock_details);
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView name = activity.findViewById(R.id.tv_title_stock_name);
        assertEquals("汇丰控股", name.getText().toString());
    }
}
