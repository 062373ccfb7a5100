package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.contest.activity.GameNoticeActivity;
import com.velverio.market.module.contest.activity.MyAwardActivity;
import com.velverio.market.module.contest.activity.MyInvitationActivity;
import com.velverio.market.module.contest.activity.OtherUserHomePageActivity;
import com.velverio.market.module.contest.activity.SimulateContestActivity;
import com.velverio.market.module.contest.activity.TargetPoolWebActivity;
import com.velverio.market.module.contest.adapter.ContestDetailGridAdapter;
import com.velverio.market.module.contest.fragment.AwardRankFragment3;
import com.velverio.market.module.contest.fragment.GameDynamicFragment2;
import com.velverio.market.module.contest.fragment.ProfitRankFragment3;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The contests against the stand-in's matches (stubs/server/shell/shell.json): a logged-in user
 * with a bound phone sees the contests (the home grid's Contests cell), joins the running one and is registered on the server (the home
 * tab's contest card: HomeAndNewsTabsTest); a contest's dynamic lists its players' trades; a contest's rankings and award result come from its players,
 * its rules and notices are served; my awards lists the prizes won; a player's page shows
 * that player's results and account under its head, whose rank image opens the grade's detail; the invitations page the friends invited and the tries left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ContestScreensTest {

    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static ContestDetailActivity detail() throws Exception {
        return detail("Stand-in Cup");
    }

    /** The contest page that a tapped row opened, once it shows the contest of that name. */
    private static ContestDetailActivity detail(String name) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContestDetailActivity.class.getName(), next.getComponent().getClassName());
        ContestDetailActivity detail = Robolectric.buildActivity(ContestDetailActivity.class, next).setup().visible().get();
        assertTrue(waitShown(detail.getWindow().getDecorView(), name, 8000));
        return detail;
    }

    /** The contests screen, as the home grid's Contests cell opens it, once it lists the contests. */
    public static SimulateContestActivity contests() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        View home = main.getWindow().getDecorView();
        assertTrue(texts(home).toString(), waitShown(home, "Contests", 8000));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        HomeAndNewsTabsTest.cell(home, "Contests").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SimulateContestActivity.class.getName(), next.getComponent().getClassName());
        SimulateContestActivity contests = Robolectric.buildActivity(SimulateContestActivity.class, next).setup().visible().get();
        View root = contests.getWindow().getDecorView();
        // the all-contests tab, the list that tapContest taps (a user's own tab may list the same contests first)
        ShellTestApp.waitFor(() -> {
            texts(root);   // lays the pages out
            return shows(list(root), "Autumn Cup") && shows(list(root), "Stand-in Cup");
        }, 8000);
        assertTrue(texts(root).toString(), shows(list(root), "Autumn Cup") && shows(list(root), "Stand-in Cup"));
        return contests;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the contests screen's row of the contest with that name. */
    public static void tapContest(SimulateContestActivity contests, String name) {
        ListView rows = list(contests.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), name)) {
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row of " + name);
    }

    @Test
    public void aLoggedInUserSeesTheContestsAndJoinsOne() throws Exception {
        login("demo", "demo1234");
        SimulateContestActivity contests = contests();
        tapContest(contests, "Stand-in Cup");

        ContestDetailActivity detail = detail();
        View join = detail.findViewById(R.id.detail_left_btn);
        assertTrue(texts(join).contains(detail.getString(R.string.right_register)));
        assertEquals("no own rank before sign-up", View.GONE, detail.findViewById(R.id.my_rank_ll).getVisibility());
        join.performClick();
        assertTrue(waitShown(join, detail.getString(R.string.invite_friend), 8000));
        assertTrue("the own rank after sign-up", waitShown(detail.findViewById(R.id.my_rank_ll), "2", 8000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_rank_ll).getVisibility());

        tapContest(contests, "Stand-in Cup");
        View again = detail().findViewById(R.id.detail_left_btn);
        assertTrue("the server holds the entry: " + texts(again), texts(again).contains(detail.getString(R.string.invite_friend)));
    }

    /** A contest's page under another contest's keeps its own: joining there joins its contest. */
    @Test
    public void aContestsPageUnderAnotherJoinsItsOwnContest() throws Exception {
        login("demo", "demo1234");
        SimulateContestActivity contests = contests();
        tapContest(contests, "Stand-in Cup");   // M001, not joined
        ContestDetailActivity first = detail();
        tapContest(contests, "Autumn Cup");   // M000, opened over it
        detail("Autumn Cup");
        View join = first.findViewById(R.id.detail_left_btn);
        join.performClick();
        assertTrue(waitShown(join, first.getString(R.string.invite_friend), 8000));
        tapContest(contests, "Stand-in Cup");
        View again = detail().findViewById(R.id.detail_left_btn);
        assertTrue("the server holds the entry: " + texts(again), texts(again).contains(first.getString(R.string.invite_friend)));
    }

    @Test
    public void aContestsDynamicListsItsTrades() throws Exception {
        tapContest(contests(), "Stand-in Cup");
        ResponseMatchDynamic.DataBean.ListBean trade = (ResponseMatchDynamic.DataBean.ListBean) row(detail(), GameDynamicFragment2.class, 1);
        assertEquals("Guest E00700 200", trade.getUnm() + " " + trade.getCode() + " " + trade.getVol());
    }

    /** The configuration cell of the detail page with that name. */
    private static View cell(View v, String name) {
        if (v instanceof ContestDetailGridAdapter && name.equals(((TextView) v.findViewById(R.id.contest_row_text)).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = cell(((ViewGroup) v).getChildAt(i), name);
            if (c != null) return c;
        }
        return null;
    }

    /** The row at position of the detail page's ranking of that kind, once loaded. */
    private static Object row(ContestDetailActivity detail, Class<?> kind, int position) throws Exception {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (!kind.isInstance(f)) continue;
            ListView rows = list(f.getView());
            ShellTestApp.waitFor(() -> rows.getAdapter().getCount() > position, 8000);
            return rows.getAdapter().getItem(position);
        }
        return null;
    }

    @Test
    public void aContestsRankingsAndAwardComeFromItsPlayers() throws Exception {
        login("demo", "demo1234");
        tapContest(contests(), "Autumn Cup");   // M000
        ContestDetailActivity detail = detail("Autumn Cup");
        assertEquals("2  Guest  -2.50", row(detail, ProfitRankFragment3.class, 1));   // the return ranking
        assertEquals("1  Demo  550.00", row(detail, AwardRankFragment3.class, 0));   // the award ranking
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);   // the award push, as it arrives
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "##unm## is number ##rank## of ##matchname##: ##award##");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":\"matchaward\",\"matchname\":\"Autumn Cup|\",\"matchno\":\"M000\","
                + "\"unm\":\"Demo|\",\"uid\":\"10001\",\"week\":\"2|\",\"rank\":\"1|\",\"award\":\"500|\"}");
        new MyPushBroadCastReceiver().onReceive(detail, push);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog award = ShadowDialog.getLatestDialog();
        ShellTestApp.withSize(award.getWindow().getDecorView(), R.id.award_open_iv).performClick();
        assertTrue(waitShown(award.getWindow().getDecorView(), "550.0", 8000));   // the award result: both prizes
    }

    @Test
    public void aContestsRulesAndNoticesAreServed() throws Exception {
        tapContest(contests(), "Stand-in Cup");   // M001
        View root = detail().getWindow().getDecorView();
        cell(root, "Rules").performClick();
        String rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertTrue(rules, ShellTestApp.fetch(rules).contains("Stand-in Cup rules"));
        cell(root, "Notices").performClick();
        Intent notices = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameNoticeActivity page = Robolectric.buildActivity(GameNoticeActivity.class, notices).setup().visible().get();
        View list = page.getWindow().getDecorView();
        assertTrue(texts(list).toString(), waitShown(list, "Stand-in Cup: trading opens", 8000));
        list(list).performItemClick(list(list).getChildAt(0), 0, 0);   // the notice's text, in the news page
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) news.findViewById(R.id.wv_news_detail));
        ShellTestApp.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 8000);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("1,000,000 of simulated capital"));
    }

    /** No line of the app opens my awards (MyAwardActivity, ARouter's /match/myaward): it is started here as its starter does. */
    @Test
    public void myAwardsListThePrizesWon() throws Exception {
        login("demo", "demo1234");
        MyAwardActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "M000");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(MyAwardActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "550.0", 8000));
        assertTrue(waitShown(root, "First prize", 1000));
    }

    /**
     * A player's page, as the contest page's own-rank row opens it (the dynamic's avatars open none:
     * ItemGameDynamicAdapter reports no avatar tap).
     */
    @Test
    public void aPlayersPageShowsThatPlayersResultsAndAccount() throws Exception {
        login("demo", "demo1234");
        tapContest(contests(), "Autumn Cup");   // M000
        View page = detail("Autumn Cup").getWindow().getDecorView();
        ShellTestApp.withSize(page, R.id.competition_pool_tv);
        ShellTestApp.withSize(page, R.id.my_rank_ll).performClick();
        View root = ShellTestApp.opened(OtherUserHomePageActivity.class).getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "15.30%", 8000));
        assertTrue(texts(root).toString(), waitShown(root, "1153000.00", 8000));
        ShellTestApp.withSize(root, R.id.other_icon_iv);   // the head: icon, name, rank image
        ShellTestApp.withSize(root, R.id.other_name_tv);
        ShellTestApp.withSize(root, R.id.rank_iv).performClick();   // the grade's detail, each pair under its caption
        View grade = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(grade).toString(), waitShown(grade, "15.30%", 1000));
        ShellTestApp.byWord(grade, R.string.zhou_pai_ming_di);
        ShellTestApp.byWord(grade, R.string.zhong_pai_ming_di);
    }

    /** The contest's stock pool page: a stock link that carries no stock is taken as handled and the page stays. */
    @Test
    public void aPoolLinkWithoutAStockKeepsThePage() throws Exception {
        login("demo", "demo1234");
        tapContest(contests(), "Autumn Cup");   // M000
        ShellTestApp.withSize(detail("Autumn Cup").getWindow().getDecorView(), R.id.competition_pool_tv).performClick();
        WebView web = ShellTestApp.opened(TargetPoolWebActivity.class).findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "iqdii://ShowStockDetail?code=E00700"));
    }

    @Test
    public void theInvitationsPageShowsTheInvitedFriendsAndTriesLeft() throws Exception {
        login("guest2", "guest5678");
        tapContest(contests(), "Stand-in Cup");   // M001
        cell(detail().getWindow().getDecorView(), "My invitations").performClick();
        MyInvitationActivity page = ShellTestApp.opened(MyInvitationActivity.class);
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "3" + page.getString(R.string.base_ci), 8000));
        assertTrue(waitShown(root, "0" + page.getString(R.string.base_people), 1000));
    }
}
