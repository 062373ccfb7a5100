/*
 * Drives the app the way a user does, starting from a MainTabActivity built fresh for each test:
 * tapping a view makes the app start an activity, the test takes that intent, and Robolectric
 * builds the activity from it. State that loads in the background is polled with waitFor for up to
 * 8000 ms; the conditions are request counts in the shared ShellTestApp.server log, adapter row
 * counts, dialog images or page indexes. Assertions then check the views, the server's user
 * records and the app's preferences. hits counts only the requests made after setUp recorded
 * logStart, so requests from earlier tests are not counted.
 */
package com.velverio.market.module.markets;

import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitFor;
import static com.velverio.market.module.markets.MarketsRankJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.ContestScreensTest;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.contest.activity.MoneyFlowActivity2;
import com.velverio.market.module.contest.fragment.GameDynamicFragment2;
import com.velverio.market.module.markets.activity.LoginedOpenActivity;
import com.velverio.market.module.markets.activity.TenBigDealStockActivity;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.module.home.utils.SkinUtils;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import stubs.server.Market;
import stubs.server.Users;

/**
 * The money flow screen, phone binding, the first-run settings and the award notice, each reached from the started app the way a user
 * reaches it and loaded from the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MarketsDetailJobsTest {
    /** The started app's main window. */
    private MainTabActivity main;
    /** Requests before this test. */
    private int logStart;

    /**
     * Runs before each test, so every test gets its own main window and its own request baseline.
     */
    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Empties the application's queue of started activities, so next() returns intents that
        // the test's own taps start rather than ones that launching main already queued.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Captured after main is set up, so requests made while the app starts are also left out
        // of hits.
        logStart = ShellTestApp.server.http.log().size();
    }

    /**
     * Runs after each test; the null check lets tearDown run even if no server was ever set.
     */
    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    /** Requests of path made in this test. */
    private int hits(String path) {
        // A request is counted when its log line ends with a space and then the path. For example,
        // a line ending " /jybapp/price/getfundsflow" counts, but one that has a query string
        // after the path does not. If the log is now shorter than logStart, subList throws.
        List<String> log = ShellTestApp.server.http.log();
        int n = 0;
        for (String request : log.subList(logStart, log.size())) if (request.endsWith(" " + path)) n++;
        return n;
    }

    /**
     * Reads from the application's shadow rather than an activity's, so it sees starts made from
     * any context; it returns null when nothing is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The money flow screen, opened by the home grid's funds-flow cell, loads the day's
     * flow; "see more" lists the ten most traded stocks of its Connect channel (southbound
     * default: Shanghai A shares), each row with its bought and sold shares of the turnover.
     */
    @Test
    public void moneyFlowOpensTheTenBigDeals() throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        final View home = main.getWindow().getDecorView();
        final View[] cell = new View[1];
        // Polls until one of the three localized names matches a grid cell. Once a name is found,
        // the later names are not tried. The texts(home) call is made on each pass, before the
        // cell lookup.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                texts(home);
                for (String name : new String[]{"Fund flow", "资金流向", "資金流向"}) {   // its name in the app's language
                    if (cell[0] == null) cell[0] = HomeAndNewsTabsTest.cell(home, name);
                }
                return cell[0] != null;
            }
        }, 8000);
        assertNotNull(texts(home).toString(), cell[0]);
        // Cleared again right before the tap, so the first intent that next() returns is the one
        // from the funds-flow cell.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cell[0].performClick();
        Intent opened = next();
        assertEquals(MoneyFlowActivity2.class.getName(), opened.getComponent().getClassName());
        // Set up but not made visible; the chart height checked below still has to be above zero.
        final MoneyFlowActivity2 flow = Robolectric.buildActivity(MoneyFlowActivity2.class, opened).setup().get();
        // The screen is only checked once it has requested both the funds flow and the active
        // stocks.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits("/jybapp/price/getfundsflow") >= 1 && hits("/jybapp/price/ActiveStock") >= 1;
            }
        }, 8000);
        assertTrue("the day's flow line is shown at its height", flow.findViewById(R.id.mysimpleolchart).getHeight() > 0);
        // byWord finds the view by the string resource's text, so the tap works in whatever
        // language the app is in.
        ShellTestApp.byWord(flow.getWindow().getDecorView(), R.string.ten_big_deal_stock).performClick();
        Intent intent = next();
        assertEquals(TenBigDealStockActivity.class.getName(), intent.getComponent().getClassName());
        final TenBigDealStockActivity deals = Robolectric.buildActivity(TenBigDealStockActivity.class, intent).setup().get();
        final ListView rows = ((PullToRefreshListView) deals.findViewById(R.id.ten_big_deal_listview)).getRefreshableView();
        // An adapter count above headers plus footers means at least one data row has arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        }, 8000);
        int count = rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        assertTrue("the most traded stocks", count > 0);
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter inflate a fresh row for each data position,
            // offset past the header views.
            View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
            String[] name = ((TextView) row.findViewById(R.id.tv_deal_name)).getText().toString().split(" ");
            // The last space-separated word of the row's name is the key into the server's market.
            // If that key is missing, get returns null and reading stock.market fails the test.
            Market.Instrument stock = ShellTestApp.server.market.get(name[name.length - 1]);
            assertEquals("a Shanghai A share", "A", stock.market);
            String bought = ((TextView) row.findViewById(R.id.tv_deal_buy)).getText().toString();
            // Keeps the text between the first space and the last character. For example, "Buy
            // 42.5%" gives "42.5". Text that is not a number makes parseFloat throw.
            float share = Float.parseFloat(bought.substring(bought.indexOf(' ') + 1, bought.length() - 1));
            assertTrue(bought, share >= 0 && share <= 100);
        }
    }

    /**
     * A signed-in user without a phone, trading from a contest's dynamic, binds one:
     * picture code, text code, then the check binds it.
     */
    @Test
    public void bindingAPhoneKeepsItOnTheAccount() throws Exception {
        ShellTestApp.login("guest2", "guest5678");
        // The server-side record is read again at the end to see the phone that was bound.
        Users.User guest = ShellTestApp.server.users.find("guest2");
        JYB_User prefs = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        ContestScreensTest.tapContest(ContestScreensTest.contests(), "Stand-in Cup");
        ContestDetailActivity contest = ShellTestApp.opened(ContestDetailActivity.class);
        final ListView[] trades = new ListView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment manager is rescanned on every poll because the dynamic fragment's
                // view may be created after the activity.
                for (android.support.v4.app.Fragment f : contest.getSupportFragmentManager().getFragments()) {
                    if (f instanceof GameDynamicFragment2 && f.getView() != null) trades[0] = (ListView) find(f.getView(), ListView.class);
                }
                return trades[0] != null && trades[0].getAdapter().getCount() > 0;
            }
        }, 8000);
        texts(trades[0]);
        // Taps the trade button of the first row currently laid out, not of a chosen trade.
        trades[0].getChildAt(0).findViewById(R.id.bt_trade).performClick();
        final LoginedOpenActivity open = ShellTestApp.opened(LoginedOpenActivity.class);
        ((EditText) open.findViewById(R.id.et_ph)).setText("13800138000");
        // The code button is only enabled once the field holds a complete number.
        assertTrue("a complete number enables the code button", open.findViewById(R.id.bt_getcode).isEnabled());
        open.findViewById(R.id.bt_getcode).performClick();
        // The code tap shows the picture-code dialog, which is the latest dialog.
        final Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        // The picture only appears after its image has been fetched and set as the ImageView's
        // drawable.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) find(captcha.getWindow().getDecorView(), ImageView.class)).getDrawable() != null;
            }
        }, 8000);
        assertNotNull("the picture code is shown", ((ImageView) find(captcha.getWindow().getDecorView(), ImageView.class)).getDrawable());
        ((EditText) find(captcha.getWindow().getDecorView(), EditText.class)).setText("7Q4K");
        // The first Button in the dialog submits the typed picture code.
        find(captcha.getWindow().getDecorView(), Button.class).performClick();
        // The text code is not typed by hand; it is read from the routes' SENT_CODES map once the
        // server has stored it for the number.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shell.ShellRoutes.SENT_CODES.containsKey("13800138000");
            }
        }, 8000);
        ((EditText) open.findViewById(R.id.et_code)).setText(shell.ShellRoutes.SENT_CODES.get("13800138000"));
        ShellTestApp.byWord(open.getWindow().getDecorView(), R.string.next_step).performClick();
        // The check runs asynchronously, and finishing the screen is how success shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return open.isFinishing();
            }
        }, 8000);
        assertTrue("a checked code closes the screen", open.isFinishing());
        // The server's user record holds the number, and the local preferences mark it as
        // verified.
        assertEquals("13800138000", guest.phone);
        assertEquals(1, prefs.getInt("u_phone_verified", 0));
    }

    /**
     * The settings that the app's first start shows keep colours and quote style, and a
     * new language restarts the app.
     */
    @Test
    public void firstRunSettingsKeepTheChoices() throws Exception {
        Dialog settings = null;
        // If more than one shown dialog holds the settings text view, the last one found is used.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.market_exclusive1_tv_text) != null) settings = shown;
        }
        assertNotNull("the first start shows the settings", settings);
        // Picks whichever of types 2 and 3 is not current, so the choice is always a change. For
        // example, if the current type is 3, the result is 2 and scn_rl is tapped.
        int language = LanguageUtil.getInstance().getLanguageType() == 3 ? 2 : 3;
        settings.findViewById(language == 3 ? R.id.tcn_rl : R.id.scn_rl).performClick();
        // Choosing a language switches the footer text to the next-step word, which shows another
        // step follows.
        assertEquals("a stock-picking step follows", main.getString(R.string.next_step), ((TextView) settings.findViewById(R.id.market_exclusive1_tv_text)).getText().toString());
        settings.findViewById(R.id.hk_color_rl).performClick();
        settings.findViewById(R.id.teletext_rl).performClick();
        settings.findViewById(R.id.night_skin_rl).performClick();
        settings.findViewById(R.id.market_exclusive1_tv_text).performClick();
        // The preference keys and values are read as they stand: hzldfg becomes 1 and the stock
        // style becomes 2.
        assertEquals("green up, red down", 1, JPreferences.getInstance(main).getInt("hzldfg", 0));
        assertEquals("quotes as teletext", 2, StockViewUtil.getStockStyle(main));
        assertTrue("dark chosen, dark applied", MarketConfig.IS_NIGHT_SKIN && SkinUtils.isNightSkin(main));
        settings.dismiss();
        // The restart is posted, so the looper must run after the dismiss before a started
        // activity appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(language, LanguageUtil.getInstance().getLanguageType());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, which is why the old main window is finishing.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        // The restarted window's tabs in the language chosen.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class, restart).setup().get();
        // The rebuilt window's tab label shows that the new language is in effect.
        assertEquals(language == 3 ? "自選" : "自选", ((TextView) again.findViewById(R.id.rb_self)).getText().toString());
        // Its market pages too.
        ((RadioButton) again.findViewById(R.id.rb_market)).setChecked(true);
        // Lets the tab switch attach the market fragment before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(again.getCurFragment().getView()).contains(language == 3 ? "滬深" : "沪深"));
    }

    /** A contest award push shows the award notice; opening it asks for the user's prizes. */
    @Test
    public void anAwardPushShowsTheAwardNotice() throws Exception {
        ShellTestApp.login("guest2", "guest5678");   // a player of the Stand-in Cup (stubs/server/shell/shell.json)
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);   // the award push, as it arrives
        // The message is a template whose ##name## parts are filled from the fields of the JSON
        // extra with the same names.
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "##unm## is number ##rank## of ##matchname##: ##award##");
        // Each value ends in a bar, and the expected text below shows the bar is dropped, so
        // "Guest|" is shown as "Guest".
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{tp:'matchaward', matchname:'Stand-in Cup|', matchno:'M001', unm:'Guest|', uid:'10002', week:'2|', rank:'3|', award:'500|'}");
        // The receiver is called directly with main as its context, just as JPush would deliver
        // the message.
        new MyPushBroadCastReceiver().onReceive(main, push);
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).toString(),
                texts(notice.getWindow().getDecorView()).contains("Guest is number 3 of Stand-in Cup: 500"));
        // Opening the notice sends the prize request, and its answer turns the pager.
        ShellTestApp.withSize(notice.getWindow().getDecorView(), R.id.award_open_iv).performClick();
        final ViewPager pages = (ViewPager) notice.findViewById(R.id.vp);
        // Both answers handled (the prize answer turns the notice to its result page) before the
        // test ends, so no late answer runs while the next test's app is being set up.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getCurrentItem() == 1 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        }, 8000);
        // Exactly one prize request is made for the one tap.
        assertEquals(1, hits("/jybapp/Match/MyAllPrize"));
        assertEquals("the prize answer opens the result page", 1, pages.getCurrentItem());
    }

    /** An award text that names no rank still shows the notice. */
    @Test
    public void anAwardTextWithoutTheRankShowsTheNotice() throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // There is no ##rank## in this template even though the extra still carries a rank, so
        // filling the template must not depend on it.
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "##unm## won ##award## in ##matchname##");
        // No login here; the extra names user demo with uid 10001.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{tp:'matchaward', matchname:'Stand-in Cup|', matchno:'M001', unm:'demo|', uid:'10001', week:'2|', rank:'3|', award:'500|'}");
        new MyPushBroadCastReceiver().onReceive(main, push);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The null check comes first so that a missing notice fails with "null" as its message
        // instead of throwing.
        assertTrue(String.valueOf(notice), notice != null && texts(notice.getWindow().getDecorView()).contains("demo won 500 in Stand-in Cup"));
    }
}
