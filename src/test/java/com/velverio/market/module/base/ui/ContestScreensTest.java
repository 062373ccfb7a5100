package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.login;
import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.contest.activity.MyAwardActivity;
import com.velverio.market.module.contest.activity.MyInvitationActivity;
import com.velverio.market.module.contest.activity.OtherUserHomePageActivity;
import com.velverio.market.module.contest.activity.SimulateContestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 5, the contests against the stand-in's matches (stubs/server/shell/shell.json): a logged-in user
 * with a bound phone sees the contests, joins the running one and is registered on the server (the home
 * tab's contest card: HomeAndNewsTabsTest); my awards lists the prizes won; a player's page shows
 * that player's results and account; the invitations page the friends invited and the tries left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ContestScreensTest {

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static ContestDetailActivity detail() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContestDetailActivity.class.getName(), next.getComponent().getClassName());
        ContestDetailActivity detail = Robolectric.buildActivity(ContestDetailActivity.class, next).setup().visible().get();
        assertTrue(waitShown(detail.getWindow().getDecorView(), "Stand-in Cup", 8000));
        return detail;
    }

    @Test
    public void aLoggedInUserSeesTheContestsAndJoinsOne() throws Exception {
        login("demo", "demo1234");
        SimulateContestActivity contests = Robolectric.buildActivity(SimulateContestActivity.class).setup().visible().get();
        View root = contests.getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "Autumn Cup", 8000));
        ListView rows = list(root);
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        ContestDetailActivity detail = detail();
        View join = detail.findViewById(R.id.detail_left_btn);
        assertTrue(texts(join).contains(detail.getString(R.string.right_register)));
        join.performClick();
        assertTrue(waitShown(join, detail.getString(R.string.invite_friend), 8000));

        ContestDetailActivity.startActivity(contests, "M001");
        View again = detail().findViewById(R.id.detail_left_btn);
        assertTrue("the server holds the entry: " + texts(again), texts(again).contains(detail.getString(R.string.invite_friend)));
    }

    @Test
    public void myAwardsListThePrizesWon() throws Exception {
        login("demo", "demo1234");
        MyAwardActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "M000");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(MyAwardActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "550.0", 8000));
        assertTrue(waitShown(root, "First prize", 1000));
    }

    @Test
    public void aPlayersPageShowsThatPlayersResultsAndAccount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketActivityStartUtils.startOtherHomePageActivity(host, "M000", "10002", "Guest");
        Intent next = shadowOf(host).getNextStartedActivity();
        View root = Robolectric.buildActivity(OtherUserHomePageActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "-2.50%", 8000));
        assertTrue(texts(root).toString(), waitShown(root, "975000.00", 8000));
    }

    @Test
    public void theInvitationsPageShowsTheInvitedFriendsAndTriesLeft() throws Exception {
        login("guest2", "guest5678");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyInvitationActivity.startActivity(host, "Stand-in Cup", "M001", "", "");
        Intent next = shadowOf(host).getNextStartedActivity();
        View root = Robolectric.buildActivity(MyInvitationActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(texts(root).toString(), waitShown(root, "3" + host.getString(R.string.base_ci), 8000));
        assertTrue(waitShown(root, "0" + host.getString(R.string.base_people), 1000));
    }
}
