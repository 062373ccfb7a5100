package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.texts;
import static com.velverio.market.module.base.ui.ShellTestApp.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.db.bean.NewsEntity;
import com.evdevan.comm.db.service.NewsDBService;
import com.evdevan.comm.service.newsService.ChannelInList;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.contest.activity.SimulateContestActivity;
import com.velverio.market.module.guesschange.activity.GuessChangeScattergramActivity;
import com.velverio.market.module.home.newhome.NewHomeFragment;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.news.bean.SortChannelEvent;
import com.velverio.market.module.news.fragment.HomeNewsFragment;
import com.velverio.market.module.news.fragment.NewsListFragment;
import com.velverio.market.module.news.logic.NewsLogic;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home tab shows the index cards the server sends (Hang Seng index first), the new
 * stocks and the running match, and the news tab shows its channels and the channel's news (stubs/server/comm_news.json); an article opened from
 * the list is marked read there when the list is shown again; the home menu's items open what their
 * resource type names; a school article opens its page on the server; the start keeps the download
 * link and the prompts the broker switched off; the my-stocks tab shows its advert, which opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class HomeAndNewsTabsTest {

    /** The main window, shown on the tab. */
    private static MainTabActivity tab(int button) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(button)).setChecked(true);
        return main;
    }

    @Test
    public void theHomeTabShowsTheServersIndicesNewStocksAndRunningMatch() throws Exception {
        View root = tab(R.id.rb_home).getWindow().getDecorView();
        assertTrue("the Hang Seng index card: " + texts(root), waitShown(root, "20276.34", 8000));
        ShellTestApp.waitFor(() -> HomeUtils.AnpanStockList.contains("E09999"), 8000);
        assertTrue(ShellTestApp.server.http.hits("/jybapp/F10Service/NewStocksHome") >= 1);
        assertTrue("the grey-market new stock is kept", HomeUtils.AnpanStockList.contains("E09999"));
        assertTrue("the contest card: " + texts(root), waitShown(root, "Cup", 10000));
        assertTrue(waitShown(root, "Guest", 1000));
    }

    @Test
    public void theNewsTabShowsTheChannelsAndTheirNews() throws Exception {
        View root = tab(R.id.rb_news).getWindow().getDecorView();
        assertTrue("a news title: " + texts(root), waitShown(root, "Hang Seng Index closes higher", 10000));
        assertTrue("a channel tab: " + texts(root), waitShown(root, "Markets", 0));
    }

    /** The clickable cell that shows the text. */
    public static View cell(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = cell(((ViewGroup) v).getChildAt(i), text);
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void homeMenuItemsAndSchoolArticlesOpenTheirScreens() throws Exception {
        MainTabActivity main = tab(R.id.rb_home);
        View root = main.getWindow().getDecorView();
        waitShown(root, "Contests", 8000);
        waitShown(root, "What is a board lot", 8000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the click
        }
        cell(root, "Contests").performClick();
        Intent contests = shadowOf(main).getNextStartedActivity();
        assertEquals(SimulateContestActivity.class.getName(), contests.getComponent().getClassName());
        cell(root, "What is a board lot").performClick();
        assertEquals(ShellTestApp.server.url() + "/school/1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        cell(root, "Stock check").performClick();   // the diagnosis link, with no code: the stocks to choose from
        String diagnosis = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertTrue(diagnosis, ShellTestApp.fetch(diagnosis).contains("/ggzd?code=E00700"));
        cell(root, "Headlines").performClick();
        waitShown(root, "\u0000never", 50);
        assertTrue(main.getCurFragment() instanceof HomeNewsFragment);
    }

    /** A new-stock row tapped by a logged-in user, after a later answer changed the list, opens the guess on that row's stock. */
    @Test
    public void aNewStockRowOpensItsOwnStockAfterTheListChanged() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        MainTabActivity main = tab(R.id.rb_home);
        View root = main.getWindow().getDecorView();
        assertTrue("the new stock row: " + texts(root), waitShown(root, "Stand-in Tech", 8000));
        ResponseNewStockHomePage.DataBean.ApplystocksBean added = new ResponseNewStockHomePage.DataBean.ApplystocksBean();
        added.setCode("E09966");
        added.setName("Stand-in Mining");
        ResponseNewStockHomePage.DataBean.ApplystocksBean kept = new ResponseNewStockHomePage.DataBean.ApplystocksBean();
        kept.setCode("E09999");
        kept.setName("Stand-in Tech");
        kept.setIsdarkpools(true);
        ResponseNewStockHomePage.DataBean later = new ResponseNewStockHomePage.DataBean();
        later.setApplystocks(new ArrayList<>(Arrays.asList(added, kept)));
        ((NewHomeFragment) main.getCurFragment()).showHomeGuessView(true, later.getApplystocks(), later);
        assertTrue("the added row: " + texts(root), waitShown(root, "Stand-in Mining", 8000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        cell(root, "Stand-in Mining  (" + StockUtil.getStockCode("E09966") + ")").performClick();
        final Intent[] guess = new Intent[1];
        ShellTestApp.waitFor(() -> (guess[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 8000);
        assertEquals(GuessChangeScattergramActivity.class.getName(), guess[0].getComponent().getClassName());
        assertEquals("E09966", ((NewStockHomeInfo.DataBean) guess[0].getSerializableExtra("NewStockData")).getCode());
    }

    /** A channel picked in the channel menu past the channels the tab showed before is the page shown. */
    @Test
    public void aChannelPickedPastTheOldChannelsIsShown() throws Exception {
        MainTabActivity main = tab(R.id.rb_news);
        View root = main.getWindow().getDecorView();
        assertTrue(waitShown(root, "Hang Seng Index closes higher", 10000));
        ViewPager pages = (ViewPager) root.findViewById(R.id.vp_news);
        int shown = pages.getAdapter().getCount();
        NewsLogic logic = NewsLogic.getInstance(main);
        ArrayList<ChannelInList> channels = logic.getChannelCollectedChangedArrayList();
        for (String name : new String[]{"Funds", "Bonds"}) {   // added in the channel menu
            ChannelInList added = new ChannelInList();
            added.m_cid = name.toLowerCase();
            added.m_name = name;
            channels.add(added);
        }
        logic.dealServerChannels(channels, channels);
        EventBus.getDefault().post(new SortChannelEvent(shown + 1));
        assertEquals(shown + 1, pages.getCurrentItem());
        assertEquals("Bonds", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    @Test
    public void theStartKeepsTheDownloadLinkAndTheBrokersPrompts() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));   // the prompts are asked for 200 ms after the start
        final CommSharedUtil shared = CommSharedUtil.getInstance(RuntimeEnvironment.getApplication());
        ShellTestApp.waitFor(() -> shared.getString("dl_url").startsWith(ShellTestApp.server.url())
                && MarketConfig.CLOSED_HK_BUY_OR_SELL_AD, 8000);
        assertEquals(ShellTestApp.server.url() + "/download", shared.getString("dl_url"));
        assertTrue("the broker closed its buy-or-sell ad", MarketConfig.CLOSED_HK_BUY_OR_SELL_AD);
        assertFalse("and kept the real-time prompt", MarketConfig.BROKER_CLOSED_HK_REFRESH_REAL_PROMPRT);
    }

    @Test
    public void theMyStocksTabShowsItsAdvertWhichOpensItsPage() throws Exception {
        final MainTabActivity main = tab(R.id.rb_self);
        ShellTestApp.waitFor(() -> main.findViewById(R.id.msf_topview_layout) != null && main.findViewById(R.id.msf_topview_layout).isShown(), 8000);
        ((ViewGroup) main.findViewById(R.id.msf_topview_layout)).getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShellTestApp.server.url() + "/gmm/open-account/", page.getStringExtra("url"));
    }

    /** The news list that shows the title. */
    private static ListView newsList(View v, String title) {
        if (v instanceof ListView && ((ListView) v).getOnItemClickListener() instanceof NewsListFragment
                && row((ListView) v, title) >= 0) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = newsList(((ViewGroup) v).getChildAt(i), title);
                if (l != null) return l;
            }
        }
        return null;
    }

    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsInList && ((NewsInList) item).m_title.startsWith(title)) return i;
        }
        return -1;
    }

    @Test
    public void anOpenedArticleIsMarkedRead() throws Exception {
        MainTabActivity main = tab(R.id.rb_news);
        View root = main.getWindow().getDecorView();
        String title = "Hang Seng Index closes higher";
        waitShown(root, title, 10000);
        ListView list = newsList(root, title);
        int row = row(list, title);
        assertFalse(((NewsInList) list.getAdapter().getItem(row)).isReaded);

        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(NewsDetailActivity.class, opened).setup();
        String nid = ((NewsInList) list.getAdapter().getItem(row)).m_nid;
        int marks = 0;
        for (NewsEntity read : NewsDBService.getInstance().getAllReadedNewsByUID(main)) if (nid.equals(read.getNewsid())) marks++;
        assertEquals("one read mark per opening", 1, marks);

        ((NewsListFragment) list.getOnItemClickListener()).onPageSelected();   // the list shown again
        ShellTestApp.waitFor(() -> row(list, title) >= 0 && ((NewsInList) list.getAdapter().getItem(row(list, title))).isReaded, 8000);
        assertTrue(((NewsInList) list.getAdapter().getItem(row(list, title))).isReaded);
    }
}
