package com.velverio.market.module.markets;

import static com.velverio.market.module.markets.MarketsTabJobsTest.idle;
import static com.velverio.market.module.markets.MarketsTabJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.contest.activity.MoneyFlowActivity2;
import com.velverio.market.module.markets.fragment.MarketFragment3;
import com.velverio.market.module.markets.fragment.MarketListHKFragment;
import com.velverio.market.module.personal.activity.SettingActivity;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * From the main window: the market page's rank rows in the dark skin, and the home menu's fund-flow cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class, qualifiers = "h2400dp")
public class MarketsSkinAndMenuJobsTest {
    private ActivityController<MainTabActivity> window;

    @After
    public void tearDown() {
        window.pause().stop().destroy();
        MarketSocketService.getInstance().close();
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the HK page's rank rows: the name and code of each stock row, the name of each block title. */
    private static List<TextView> rowTexts(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.cv_ptr);
        List<TextView> texts = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            View row = list.getChildAt(c);
            if (row.getContentDescription() == null) continue;
            texts.add((TextView) row.findViewById(R.id.tv_rank_name));
            if (row.findViewById(R.id.tv_rank_code) != null) texts.add((TextView) row.findViewById(R.id.tv_rank_code));
        }
        return texts;
    }

    /** The dark skin, chosen in the settings of the market tab's personal centre: the HK rank rows and titles are written in its light text colours. */
    @Test
    public void darkSkinRankRowsAreWrittenInLightText() throws Exception {
        window = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = window.get();
        idle(20);
        ((RadioButton) main.findViewById(R.id.rb_market)).setChecked(true);
        idle(10);
        MarketFragment3 market = (MarketFragment3) main.getCurFragment();
        Fragment hk = null;
        for (Fragment f : market.getChildFragmentManager().getFragments()) if (f.getClass() == MarketListHKFragment.class) hk = f;
        final Fragment page = hk;
        next();
        market.getView().findViewById(R.id.ib_center).performClick();
        ActivityController<PersonalBrokerActivity> centre = Robolectric.buildActivity(PersonalBrokerActivity.class, next()).setup();
        centre.get().findViewById(R.id.tv_setting).performClick();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next()).setup();
        ListView items = settings.get().findViewById(R.id.listview);
        items.performItemClick(items.getChildAt(1), 1, 1);
        settings.pause().stop().destroy();
        centre.pause().stop().destroy();
        window.pause().resume();

        final int light = main.getResources().getColor(R.color.night_base_text_color_333);
        final int second = main.getResources().getColor(R.color.night_base_text_color_666);
        Callable<Boolean> dark = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<TextView> texts = rowTexts(page);
                for (TextView t : texts) {
                    int colour = t.getCurrentTextColor();
                    if (colour != (t.getId() == R.id.tv_rank_code ? second : light)) return false;
                }
                return texts.size() > 2;
            }
        };
        waitFor(dark);
        assertTrue("rank rows in the dark skin's text colours", dark.call());
    }

    /** The home menu's fund-flow cell (the stand-in's FundsFlow icon) opens the fund-flow page, which loads the day's flow. */
    @Test
    public void theHomeMenuFundFlowCellOpensTheFundFlowPage() throws Exception {
        window = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        MainTabActivity main = window.get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        View root = main.getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(root).toString(), ShellTestApp.waitShown(root, "Fund flow", 8000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeAndNewsTabsTest.cell(root, "Fund flow").performClick();
        Intent flow = next();
        assertEquals(MoneyFlowActivity2.class.getName(), flow.getComponent().getClassName());
        final int before = ShellTestApp.server.http.hits("/jybapp/price/getfundsflow");
        Robolectric.buildActivity(MoneyFlowActivity2.class, flow).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShellTestApp.server.http.hits("/jybapp/price/getfundsflow") > before;
            }
        });
        assertTrue("the day's flow is asked for", ShellTestApp.server.http.hits("/jybapp/price/getfundsflow") > before);
    }
}
