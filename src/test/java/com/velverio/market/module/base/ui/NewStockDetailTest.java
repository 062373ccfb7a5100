package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.R;
import com.velverio.market.module.newstock.activity.NewStockCommonActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The IPO detail page of a new stock in subscription, from its row in the new stocks list of the
 * home grid's New stocks cell: its trade-ring entry shows the ring's
 * messages and members (/stockInfoChatroom) and opens the ring's page, and its tabs the stock's F10 data
 * (stubs/server/shell/shell.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class NewStockDetailTest {

    @Test
    public void theDetailShowsTheTradeRingAndTheF10Data() throws Exception {
        openFromTheNewStocksList("E09999");
        View root = ShellTestApp.opened(NewStockDetailsActivity.class).getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "Subscribing one lot", 8000));
        assertTrue(texts(root).toString(), waitShown(root, "2人", 1000));
        assertTrue(texts(root).toString(), waitShown(root, "industry: Software", 8000));
        root.findViewById(R.id.tradering_layout).performClick();   // the ring's page, served with its messages
        String ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertTrue(ring, ShellTestApp.fetch(ring).contains("Demo: The grey market opens on the 23rd."));
    }

    /** A second stock's detail opened over the first: back on the first, its trade ring is still its own stock's. */
    @Test
    public void aDetailUnderAnotherKeepsItsOwnStock() throws Exception {
        openFromTheNewStocksList("E09999");
        ActivityController<NewStockDetailsActivity> first = Robolectric.buildActivity(NewStockDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        NewStockDetailsActivity.startActivityByDetail(first.get(), "Stand-in Foods", "E09988");
        first.pause().stop();
        ShellTestApp.opened(NewStockDetailsActivity.class);
        first.restart().resume();
        first.get().findViewById(R.id.tradering_layout).performClick();
        String ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertTrue(ring, ring.endsWith("stockCode=E09999"));
    }

    /** The detail put in the background and then recreated (the screen turned) still shows its brief. */
    @Test
    public void aRecreatedDetailStillShowsItsBrief() throws Exception {
        NewStockDetailsActivity.startActivityByDetail(RuntimeEnvironment.getApplication(), "Stand-in Tech", "E09999");
        ActivityController<NewStockDetailsActivity> detail = Robolectric.buildActivity(NewStockDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        View root = detail.get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "industry: Software", 8000));
        detail.pause().resume();
        root = detail.recreate().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "industry: Software", 8000));
    }

    /** A recreated detail shares its margin tab, whose fragment the pager restored rather than made. */
    @Test
    public void aRecreatedDetailSharesItsMarginTab() throws Exception {
        NewStockDetailsActivity.startActivityByDetail(RuntimeEnvironment.getApplication(), "Stand-in Tech", "E09999");
        ActivityController<NewStockDetailsActivity> detail = Robolectric.buildActivity(NewStockDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        NewStockDetailsActivity page = detail.recreate().get();
        ((ViewPager) page.findViewById(R.id.newstock_detail_viewpage)).setCurrentItem(2);
        ((TopTitleView) page.findViewById(R.id.newstock_detail_title)).ib_title_right.performClick();
    }

    /** Opens the home grid's new stocks and taps the row of the code. */
    private static void openFromTheNewStocksList(String code) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        View home = main.getWindow().getDecorView();
        assertTrue(texts(home).toString(), waitShown(home, "New stocks", 8000));
        HomeAndNewsTabsTest.cell(home, "New stocks").performClick();   // the home grid's new stocks
        Activity stocks = ShellTestApp.opened(NewStockCommonActivity.class);
        ListView rows = (ListView) ((ViewGroup) stocks.findViewById(R.id.newstock_common_container)).getChildAt(0);
        ShellTestApp.waitFor(() -> rows.getAdapter().getCount() > 0, 8000);
        rows.performItemClick(null, row(rows, code), 0);
    }

    /** The position of the list's row that shows the code. */
    private static int row(ListView rows, String code) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).contains(code)) return i;
        }
        throw new AssertionError("no row of " + code);
    }
}
