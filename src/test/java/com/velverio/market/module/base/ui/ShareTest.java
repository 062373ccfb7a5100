/*
 * Drives the app's share flows under Robolectric: each test opens a screen, brings up the bottom
 * share sheet and clicks its Facebook button, or calls ShareHelper directly for Weibo. facebook()
 * installs the Facebook package and swaps the FACEBOOK handler in JYBShareLoginManager's private
 * handler map for one that only records the media, so the tests read what would have been shared.
 * Robolectric only records started screens, so started() picks the next intent for a screen class
 * and the test builds that activity itself. sheet() finds the share sheet that is open at that
 * moment.
 */
package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.evdevan.comm.share.NewSharedBottomDialog;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareHelperUtils;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.share.listener.OnShareCancelListener;
import com.evdevan.sharelibs.JYBShareLoginManager;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareTextImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.JYBShareUtils;
import com.evdevan.sharelibs.util.PlatformType;

import com.velverio.market.R;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.contest.activity.OtherUserHomePageActivity;
import com.velverio.market.threelibs.jpush.MyPushBroadCastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Sharing a screenshot: a contest award's result card is uploaded to the server's
 * /jybapp/h5service/share, and the share page address it answers is what goes to Facebook; a
 * player's page goes as a picture with the app's QR-code footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ShareTest {

    /**
     * Registers only a package name with the shadow package manager, which is enough for the app's
     * install check on that package.
     */
    private static void install(Activity a, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(info);
    }

    @Test
    public void awardCardShareSendsTheServersShareUrlToFacebook() throws Exception {
        ShellTestApp.login("guest2", "guest5678");   // a player of M001 (stubs/server/shell/shell.json)
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        // The recording handler has to be in the map before the Facebook button is clicked.
        final List<BaseShareMedia> sent = facebook(main);

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);   // the award push, as it arrives
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "##unm##, you are number ##rank## and win ##award##");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":\"matchaward\",\"matchname\":\"Cup|\",\"matchno\":\"M001\","
                + "\"unm\":\"Guest|\",\"uid\":\"10002\",\"week\":\"2|\",\"rank\":\"3|\",\"award\":\"500|\"}");
        // Delivers the push straight to the receiver; the award card it shows is a dialog, which
        // appears once the main looper idles.
        new MyPushBroadCastReceiver().onReceive(main, push);
        shadowOf(Looper.getMainLooper()).idle();
        // The card is taken to be the latest dialog shown; its decor view is the root that is
        // searched for the card's controls.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ShellTestApp.withSize(card, R.id.award_open_iv).performClick();   // opens the award
        // The share is clicked only after the prize request has reached the server at least once.
        ShellTestApp.waitFor(() -> ShellTestApp.server.http.hits("/jybapp/Match/MyAllPrize") >= 1, 5000);
        ShellTestApp.byWord(card, R.string.contest_share).performClick();
        ShellTestApp.waitFor(() -> sheet() != null, 10000);   // the sheet, after the upload (a prompt may open beside it)
        // Exactly one upload to the share endpoint has happened by the time the sheet shows,
        // before any platform is picked.
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/h5service/share"));
        sheet().findViewById(R.id.facebook).performClick();
        assertEquals(1, sent.size());
        // The cast holds only if the handler got a web-page media; its address must begin with the
        // server's base URL followed by /share/.
        String url = ((ShareWebUrlMedia) sent.get(0)).getWebPageUrl();
        assertTrue(url, url.startsWith(ShellTestApp.server.url() + "/share/"));
    }

    /** Installs Facebook and records what the app hands to it. */
    @SuppressWarnings("unchecked")
    static List<BaseShareMedia> facebook(Activity a) throws Exception {
        install(a, "com.facebook.katana");
        final List<BaseShareMedia> sent = new ArrayList<>();
        // Reads the manager's private handler map by reflection; put replaces whatever handler
        // FACEBOOK had, for the rest of this app's life.
        Field handlers = JYBShareLoginManager.class.getDeclaredField("mMapSSOHandler");
        handlers.setAccessible(true);
        ((Map<PlatformType, SSOHandler>) handlers.get(JYBShareLoginManager.getInstance())).put(PlatformType.FACEBOOK,
                new SSOHandler() {
                    @Override
                    public void share(Activity activity, BaseShareMedia media, ShareListener listener) {
                        // Records the media and nothing more, so the listener is never called
                        // back.
                        sent.add(media);
                    }
                });
        return sent;
    }

    /** A player's page shares its grades to Facebook with the app's footer, its QR code, under the page. */
    @Test
    public void aPlayersPageSharesItsGradesWithTheFooterToFacebook() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final List<BaseShareMedia> sent = facebook(main);
        ContestScreensTest.tapContest(ContestScreensTest.contests(), "Autumn Cup");   // M000, from the home grid's Contests
        // The detail screen is built from the intent the contest tap started, so it gets the
        // extras that name the contest.
        ContestDetailActivity detail = Robolectric.buildActivity(ContestDetailActivity.class, started(ContestDetailActivity.class)).setup().visible().get();
        detail.findViewById(R.id.my_rank_ll).performClick();   // the user's own row: the player's page
        OtherUserHomePageActivity player = Robolectric.buildActivity(OtherUserHomePageActivity.class, started(OtherUserHomePageActivity.class)).setup().visible().get();
        // Runs the posted work so the player's page has loaded before its share button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.ib_title_right).performClick();
        sheet().findViewById(R.id.facebook).performClick();
        // The media can reach the handler after the click returns, so the test waits for it.
        ShellTestApp.waitFor(() -> !sent.isEmpty(), 10000);
        assertEquals(1, sent.size());
        // ShareHelperUtils.shareBitmap holds the page capture; a footer below it makes the shared
        // image taller, so a 1000-pixel capture must give more than 1000.
        assertTrue(sent.get(0).getImageBitmap().getHeight() > ShareHelperUtils.shareBitmap.getHeight());   // the footer under the page
    }

    /** A platform picked on the sheet goes to the listener as a share, with no cancel. */
    @Test
    public void aPlatformPickedOnTheSheetIsNoCancel() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        facebook(main);
        final List<String> heard = new ArrayList<>();
        // Only onShareClick and cancel record, so the list shows which of the two the sheet
        // reported.
        ShareHelper.showShareDialog(main, new OnShareCancelListener() {
            @Override
            public void onShareClick(PlatformType type) {
                heard.add(type.name());
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }

            @Override
            public void onTradeRing() {
            }
        });
        sheet().findViewById(R.id.facebook).performClick();
        // Runs posted messages too, so a cancel posted when the sheet closes would also be
        // recorded; the list must hold FACEBOOK alone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("FACEBOOK"), heard);
    }

    /** A picture shared without the QR-code footer, and so with no QR address, goes out as it is. */
    @Test
    public void aPictureWithoutTheFooterIsShared() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final List<BaseShareMedia> sent = facebook(main);
        ShareParam param = new ShareParam();
        // With no QR code asked for, the 40 by 30 picture must come out 30 pixels high, with no
        // footer added.
        param.setIsneedQRCode(false);
        param.setOrgBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ShareHelper.showBottomQRcodeShareDialog(main, param, null);
        sheet().findViewById(R.id.facebook).performClick();
        ShellTestApp.waitFor(() -> !sent.isEmpty(), 10000);
        assertEquals(1, sent.size());
        assertEquals(30, sent.get(0).getImageBitmap().getHeight());
    }

    /** A picture shared with a text to Weibo carries the text beside the picture. */
    @Test
    public void aPictureWithTextGoesToWeiboWithTheText() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Weibo is only installed, with no handler swapped, so the share leaves as an intent to
        // its package.
        install(main, JYBShareUtils.SINA_PACKAGE);
        ShareTextImageMedia media = new ShareTextImageMedia();
        media.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        media.setText("Read this http://example.com/a");
        ShareHelper.shareImage(main, PlatformType.SINA, media, null);
        Intent sent;
        // Skips the intents of earlier screens until one is addressed to the Weibo package.
        do {
            sent = shadowOf(main).getNextStartedActivity();   // past screens started before
        } while (!JYBShareUtils.SINA_PACKAGE.equals(sent.getPackage()));
        // The text must be carried unchanged in EXTRA_TEXT.
        assertEquals("Read this http://example.com/a", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The next started screen of that class. */
    private static Intent started(Class<?> screen) {
        Intent next;
        // Skips intents without a component and those for other classes; the loop returns null
        // once the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    private static Dialog sheet() {
        // getShownDialogs also keeps dialogs already dismissed, so only a NewSharedBottomDialog
        // that is still showing counts; the first such one is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NewSharedBottomDialog && d.isShowing()) return d;
        }
        return null;
    }
}
