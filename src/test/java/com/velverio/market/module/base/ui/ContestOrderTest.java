package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.R;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.contest.activity.GameSearchActivity;
import com.velverio.market.module.contest.activity.JYB_OrderActivity;
import com.velverio.market.module.contest.activity.OtherUserHomePageActivity;
import com.velverio.market.module.contest.activity.SimulateContestActivity;
import com.velverio.market.module.contest.fragment.GameDynamicFragment2;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Contest trading: signed up on a contest's detail, the user taps a trade row's Trade there, chooses a
 * stock of the contest's pool on the order screen of BaseRouteConfig.PATH_ORDER, and buys it within the
 * cash left; the contest's trades show the order and the player's page the cash it took; a trade
 * row's player opens the player's page and its stock the stock page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ContestOrderTest {

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the application it was first set up with (an earlier test's): this test's.
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
    }

    /** The screen the last tap started, shown. */
    private static <T extends Activity> T next(Class<T> kind) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(kind, next).setup().visible().get();
    }

    /** The contests screen, opened from the home tab's Contests cell. */
    private static SimulateContestActivity contests() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        View home = main.getWindow().getDecorView();
        assertTrue(waitShown(home, "Contests", 8000));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        HomeAndNewsTabsTest.cell(home, "Contests").performClick();
        return next(SimulateContestActivity.class);
    }

    /** The detail of the contest at row of the contests screen. */
    private static ContestDetailActivity detail(SimulateContestActivity contests, int row, String name) throws Exception {
        View root = contests.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, name, 8000));
        ContestScreensTest.list(root).performItemClick(ContestScreensTest.list(root).getChildAt(row), row, 0);
        ContestDetailActivity detail = next(ContestDetailActivity.class);
        assertTrue(waitShown(detail.getWindow().getDecorView(), name, 8000));
        return detail;
    }

    /** The trade rows of the detail's dynamic, once position is loaded. */
    private static ListView trades(ContestDetailActivity detail, int position) throws Exception {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof GameDynamicFragment2)) continue;
            ListView rows = ContestScreensTest.list(f.getView());
            waitFor(() -> rows.getAdapter().getCount() > position, 8000);
            texts(rows);
            return rows;
        }
        return null;
    }

    @Test
    public void aBuyFromTheContestDetailIsTheContestsNewTrade() throws Exception {
        login("demo", "demo1234");
        SimulateContestActivity contests = contests();
        ContestDetailActivity detail = detail(contests, 2, "Winter Cup");
        ListView rows = trades(detail, 0);
        int asked = ShellTestApp.server.http.hits("/jybapp/Match/MatchDetail");
        detail.findViewById(R.id.detail_left_btn).performClick();   // signs up
        waitFor(() -> ShellTestApp.server.http.hits("/jybapp/Match/MatchDetail") >= asked + 2, 8000);   // the page and its trades
        TextView rank = (TextView) detail.findViewById(R.id.myrank_tv);
        waitFor(() -> "2".contentEquals(rank.getText()), 8000);   // the detail again: second of the players
        rows.getChildAt(0).findViewById(R.id.bt_trade).performClick();   // Guest's buy, on the same detail

        JYB_OrderActivity order = next(JYB_OrderActivity.class);
        assertEquals("M002", order.getIntent().getStringExtra("matchNo"));
        assertTrue(texts(order.getWindow().getDecorView()).contains(order.getString(R.string.right_buy)));
        order.findViewById(R.id.order_stock).performClick();   // the contest's stocks
        GameSearchActivity search = next(GameSearchActivity.class);
        ListView stocks = (ListView) search.findViewById(R.id.gamedynamiclist);
        waitFor(() -> stocks.getCount() > 1, 8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the screen laid out as it is shown
        TextView row = (TextView) stocks.getChildAt(1);   // in the pool, not yet traded in the contest
        assertTrue("list height " + stocks.getHeight(), row != null && row.getText().toString().contains("(E00005)"));
        assertTrue("row height " + row.getHeight(), row.isShown() && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        stocks.performItemClick(row, stocks.getPositionForView(row), 0);   // the row a person sees, tapped
        waitFor(search::isFinishing, 8000);

        JYB_OrderActivity chosen = next(JYB_OrderActivity.class);
        assertTrue(texts(chosen.getWindow().getDecorView()).toString(), waitShown(chosen.getWindow().getDecorView(), "(E00005)", 0));
        chosen.findViewById(R.id.order_confirm).performClick();   // no quantity: refused before any request
        assertEquals(chosen.getString(R.string.contest_order_no_quantity), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShellTestApp.server.http.hits("/jybapp/TradeService/SimulateOrder"));
        ((EditText) chosen.findViewById(R.id.order_quantity)).setText("20000");   // more than the cash buys
        chosen.findViewById(R.id.order_confirm).performClick();
        waitFor(() -> "the cash left is 1000000.00".equals(ShadowToast.getTextOfLatestToast()), 8000);   // the refusal
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/TradeService/SimulateOrder"));
        assertEquals("the cash left is 1000000.00", ShadowToast.getTextOfLatestToast());
        ((EditText) chosen.findViewById(R.id.order_quantity)).setText("400");
        chosen.findViewById(R.id.order_confirm).performClick();
        waitFor(chosen::isFinishing, 8000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("bought 400 "));

        ContestDetailActivity again = detail(contests, 2, "Winter Cup");
        assertEquals(again.getString(R.string.right_buy), ((TextView) again.findViewById(R.id.detail_center_btn)).getText().toString());
        assertEquals(again.getString(R.string.right_sell), ((TextView) again.findViewById(R.id.detail_right_btn)).getText().toString());
        ResponseMatchDynamic.DataBean.ListBean trade = (ResponseMatchDynamic.DataBean.ListBean) trades(again, 1).getAdapter().getItem(1);
        assertEquals("Demo E00005 1 400", trade.getUnm() + " " + trade.getCode() + " " + trade.getOside() + " " + trade.getVol());
        again.findViewById(R.id.my_rank_ll).performClick();   // the user's own page: the cash less the buy at 60.40
        View mine = ShellTestApp.opened(OtherUserHomePageActivity.class).getWindow().getDecorView();
        assertTrue(texts(mine).toString(), waitShown(mine, "975840.00", 8000));
    }

    @Test
    public void aTradeRowsPlayerAndStockOpenTheirPages() throws Exception {
        ListView rows = trades(detail(contests(), 0, "Stand-in Cup"), 0);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.tv_player).performClick();
        View player = next(OtherUserHomePageActivity.class).getWindow().getDecorView();
        assertTrue(texts(player).toString(), waitShown(player, "0.18%", 8000));   // Guest's return in the Stand-in Cup
        row.findViewById(R.id.tv_dynamic).performClick();
        Intent stock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("E00005", ((ArrayList<ItemBaseInfo>) stock.getSerializableExtra("items")).get(0).m_itemcode);
    }
}
