/*
 * Drives the personal-centre screens under Robolectric against ShellTestApp's HTTP server, and
 * every test starts logged in as the server's demo user. Each screen is reached the way a user
 * reaches it: a row is clicked, then the activity is built from the intent the previous screen
 * started, either through the shadow's next started intent or through ShellTestApp.opened. Each
 * test checks two things. It reads what the screen shows through ShellTestApp.texts and waitShown,
 * and it reads what the tap left behind in the demo record's fields, the ShellRoutes maps keyed by
 * uid, and the JYB_User preferences.
 */
package com.velverio.market.module.base.ui;

import static com.velverio.market.module.base.ui.ShellTestApp.opened;
import static com.velverio.market.module.base.ui.ShellTestApp.personalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.evdevan.comm.service.account.ActiveInfo;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.module.personal.activity.CollectionActivity;
import com.velverio.market.module.personal.activity.FeedBackActivity_Mike;
import com.velverio.market.module.personal.activity.MessageNoticeCenterActivity;
import com.velverio.market.module.personal.activity.NickActivity;
import com.velverio.market.module.personal.activity.PersonalActiveActivity;
import com.velverio.market.module.personal.activity.PersonalReplyMeActivity;
import com.velverio.market.module.personal.activity.PersonDataActivity;
import com.velverio.market.module.personal.activity.SetLanguageActivity;
import com.velverio.market.module.personal.activity.SettingActivity;
import com.velverio.market.module.personal.adapter.ActiveAdapter;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;
import com.velverio.market.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shell.ShellRoutes;
import stubs.server.Users;

/**
 * The personal centre against the stand-in server: the home avatar opens it with the
 * nickname of the login, its privacy row opens the served policy, and its collections list the
 * user's kept ones (stubs/server/shell/shell.json); its message centre lists the replies to the
 * user's comments and the activities; the nickname is changed on the server and kept as u_unn (the
 * centre's user row, then its nickname row); feedback (the home tab's feedback button) is sent with the
 * user's session and kept, and so is a language chosen in the centre's settings; a picture picked from the
 * gallery and cropped (the user row's avatar) becomes the user's avatar on the server; logging out ends
 * the session on the server and leaves the app signed in anonymously.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PersonalScreensTest {
    /**
     * The server's own record of the demo user. Tests read its uid, nick and head after the app
     * acts, so the asserts check what the server stored, not what a screen displays.
     */
    private Users.User demo;

    @Before
    public void setUp() throws Exception {
        // The record is fetched first and the app then logs in with that user's password, so the
        // user each test is signed in as is the one its asserts inspect.
        demo = ShellTestApp.server.users.find("demo");
        ShellTestApp.login("demo", "demo1234");
    }

    /**
     * Passes the same 8000 figure to ShellTestApp.waitFor, so every wait in this class shares one
     * limit.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        ShellTestApp.waitFor(done, 8000);
    }

    /**
     * Depth-first search in child order: it returns the view itself when it has the type,
     * otherwise the first match found in its subtrees, or null when there is none. In a layout
     * with a nested field ahead of a later one, the earlier field in layout order wins, which lets
     * tests take a page's input and submit button without their ids.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The language page, as the centre's settings open it: their first row. */
    private static SetLanguageActivity language(PersonalBrokerActivity centre) {
        // Clicks the centre's settings row, then clicks position 0 of the settings list with no
        // row view; that first row opens the language page, which is returned.
        centre.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = opened(SettingActivity.class);
        ((ListView) settings.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        return opened(SetLanguageActivity.class);
    }

    /** The user's data page, as the centre's user row opens it. */
    private static PersonDataActivity personData() {
        // Clicks the user row of the centre that ShellTestApp.personalCentre returns, and hands
        // back the data page that click opens.
        personalCentre().findViewById(R.id.rl_user).performClick();
        return opened(PersonDataActivity.class);
    }

    /**
     * The collections screen is built from the started intent and made visible, because waitShown
     * reads shown views; TENCENT must appear within 8000.
     */
    @Test
    public void theHomeAvatarOpensThePersonalCentreAndItsCollectionsListTheUsersOnes() throws Exception {
        PersonalBrokerActivity centre = personalCentre();
        assertTrue("the nickname of the login", ShellTestApp.texts(centre.getWindow().getDecorView()).contains("Demo"));
        centre.findViewById(R.id.tv_collection).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        View list = Robolectric.buildActivity(CollectionActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(list).toString(), ShellTestApp.waitShown(list, "TENCENT", 8000));
    }

    /**
     * The policy address comes from the started intent's url extra and is fetched directly, so the
     * check is on the served page, not on a web view rendering it.
     */
    @Test
    public void thePrivacyPolicyRowOpensTheServedPolicy() throws Exception {
        PersonalBrokerActivity centre = personalCentre();
        centre.findViewById(R.id.tv_gds_privacy_policy).performClick();
        String url = shadowOf(centre).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, ShellTestApp.fetch(url).contains("Velverio Market keeps your account"));
    }

    @Test
    public void theMessageCentreListsTheRepliesToMeAndTheActivities() throws Exception {
        PersonalBrokerActivity centre = personalCentre();
        centre.findViewById(R.id.tv_alert_news).performClick();
        // The message centre is only set up, not made visible, because the test just clicks its
        // rows and reads the intents they start; the two list screens are made visible for
        // waitShown.
        MessageNoticeCenterActivity messages = Robolectric.buildActivity(MessageNoticeCenterActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        messages.findViewById(R.id.rl_hfwd).performClick();
        View replies = Robolectric.buildActivity(PersonalReplyMeActivity.class, shadowOf(messages).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(replies).toString(), ShellTestApp.waitShown(replies, "Agreed, the buyback supports the price.", 8000));
        messages.findViewById(R.id.rl_hdtx).performClick();
        View actives = Robolectric.buildActivity(PersonalActiveActivity.class, shadowOf(messages).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(actives).toString(), ShellTestApp.waitShown(actives, "Winter trading contest", 8000));
    }

    /** An activity whose end time is still to come is not marked as ended. */
    @Test
    public void aRunningActivityIsNotShownAsEnded() {
        // The start is one day (86400000 ms) before now and the end one day after, both written as
        // yyyy-MM-dd HH:mm:ss, so the activity is running whenever the test runs.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ActiveInfo running = new ActiveInfo();
        running.m_cd = format.format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        running.m_ed = format.format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // getView at position 0, with no recycled view and no parent, inflates a fresh row for the
        // single item; that row's end marker must be gone.
        View row = new ActiveAdapter(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>(java.util.Arrays.asList(running))).getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_end).getVisibility());
    }

    /**
     * A reply long-pressed while a pull-to-refresh loads is the one deleted, though the refresh, landing
     * before the tap, lists one reply fewer (the other was deleted on another device).
     */
    @Test
    public void theLongPressedReplyIsDeletedThoughARefreshLandsBeforeTheTap() throws Exception {
        // Opens the replies page from the message centre, then waits for its first load to finish
        // and for the reply that will be pressed to show.
        ShellTestApp.messageCentre().findViewById(R.id.rl_hfwd).performClick();
        final PersonalReplyMeActivity page = opened(PersonalReplyMeActivity.class);
        final View root = page.getWindow().getDecorView();
        waitFor(() -> page.findViewById(R.id.base_refresh_loading).getVisibility() == View.GONE);
        assertTrue(ShellTestApp.texts(root).toString(), ShellTestApp.waitShown(root, "The yield is still attractive.", 8000));
        // Template for the server's news service: %s takes the call name, and the session is the
        // one the app keeps in JYB_User, so the direct calls below act as the same user.
        final String replies = ShellTestApp.server.url() + "/jybapp/NewsService/%s?session=" + JYB_User.getInstance(page).getString("session", "");
        // Deleting r1003 straight on the server, behind the page's back, makes the coming refresh
        // return one reply fewer than the list on screen.
        ShellTestApp.fetch(String.format(replies, "DeleteReply") + "&mid=r1003");
        View list = page.findViewById(R.id.base_refresh_layout);
        // Four events share one down time and are 20 ms apart: down at y 100, moves to 150 and
        // then 700, up at 700. That is a 600-pixel pull, which sets off the refresh.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < actions.length; k++) {   // pulled down and let go
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, actions[k], 100, k == 0 ? 100 : k == 1 ? 150 : 700, 0));
        }
        // The reply is found by its text and its row's container is long-pressed, so the menu for
        // that reply opens while the refresh is still in flight.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "The yield is still attractive.", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.rl_container).performLongClick();
        // The other reply vanishing shows that the refresh has landed, so the list under the open
        // menu has changed before delete is tapped.
        waitFor(() -> !ShellTestApp.texts(root).contains("Agreed, the buyback supports the price."));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.personal_collection_del).performClick();
        waitFor(() -> !ShellTestApp.texts(root).contains("The yield is still attractive."));   // deleted, and the list reloaded
        // The server's own list, fetched with the same session, must no longer hold r1002, the
        // reply that was long-pressed.
        assertFalse(ShellTestApp.fetch(String.format(replies, "ReplyList")).contains("r1002"));
    }

    /**
     * Tapping English must reach the server: the test waits until ShellRoutes.LANGUAGES holds "en"
     * under demo's uid.
     */
    @Test
    public void aChosenLanguageIsKeptOnTheServer() throws Exception {
        SetLanguageActivity language = language(personalCentre());
        language.findViewById(R.id.tv_english_layout).performClick();
        waitFor(() -> "en".equals(ShellRoutes.LANGUAGES.get(demo.uid)));
        assertEquals("en", ShellRoutes.LANGUAGES.get(demo.uid));
    }

    /**
     * The personal centre, the language page and the message centre name their rows; the centre of
     * this build (a trade book, whose initData fills no broker rows) offers no broker login, account
     * opening or company profile.
     */
    @Test
    public void thePersonalPagesNameTheirRowsAndOfferNoneLeftUnfilled() throws Exception {
        // The centre's window texts must include each row title; their order does not matter.
        PersonalBrokerActivity centre = personalCentre();
        List<String> shown = ShellTestApp.texts(centre.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Me", "My collections", "Settings", "Message centre", "Log out")));
        // No broker row may be shown. Each row's resource entry name is the failure message, so a
        // failing run names the row.
        for (int row : new int[]{R.id.bt_login, R.id.tv_open_account, R.id.tv_companyprofile, R.id.tv_hq_service}) {
            assertFalse(centre.getResources().getResourceEntryName(row), centre.findViewById(row).isShown());
        }
        // language(centre) clicks the settings row of this same centre, which stays the one whose
        // alert row is clicked next.
        View language = language(centre).getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(language).containsAll(java.util.Arrays.asList("Follow system", "简体中文", "繁體中文")));
        centre.findViewById(R.id.tv_alert_news).performClick();
        View messages = opened(MessageNoticeCenterActivity.class).getWindow().getDecorView();
        assertTrue(ShellTestApp.texts(messages).toString(), ShellTestApp.texts(messages).containsAll(java.util.Arrays.asList("Broker notices", "Price alerts", "Announcements")));
    }

    @Test
    public void theNicknameIsChangedOnTheServerAndKept() throws Exception {
        // The nickname page opens from the data page's nickname row; its first text field and
        // first button serve as the input and the save.
        personData().findViewById(R.id.rl_nc).performClick();
        final NickActivity nick = opened(NickActivity.class);
        View root = nick.getWindow().getDecorView();
        EditText input = first(root, EditText.class);
        input.setText("Trader Joe");
        first(root, Button.class).performClick();
        // The page finishing marks the save as answered. The new nick must then be in both the
        // server's record and the u_unn preference.
        waitFor(() -> nick.isFinishing());
        assertEquals("Trader Joe", demo.nick);
        assertEquals("Trader Joe", JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("u_unn", ""));
    }

    @Test
    public void feedbackIsSentWithTheSession() throws Exception {
        // The main screen is built fresh and switched to its home tab, and the main looper is
        // idled so the tab's work runs before the tap.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop body is empty on purpose: each call pops one intent the main screen started
        // while opening, clearing those away before the feedback tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        main.findViewById(R.id.home_feedback).performClick();   // the home tab's feedback button
        final FeedBackActivity_Mike feedback = opened(FeedBackActivity_Mike.class);
        View root = feedback.getWindow().getDecorView();
        first(root, EditText.class).setText("The watchlist is great");
        first(root, Button.class).performClick();
        // The page finishing marks the send as done. The server's FEEDBACK list for demo's uid
        // must then hold exactly the typed text.
        waitFor(() -> feedback.isFinishing());
        assertTrue(feedback.isFinishing());
        assertEquals(java.util.Arrays.asList("The watchlist is great"), ShellRoutes.FEEDBACK.get(demo.uid));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        // Storage is set to mounted before the data page opens, because the avatar flow here goes
        // through files on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonDataActivity page = personData();
        // The picked picture is a 120 by 120 PNG in the app's external files directory. Its width
        // differs from the crop's, so the server's copy shows which picture was uploaded.
        File picked = new File(page.getExternalFilesDir(null), "picked.png");
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The avatar row shows a dialog. Its album entry, found by the personal_photo_album
        // string, starts a pick for a result.
        page.findViewById(R.id.rl_tx).performClick();   // the avatar row's choice: the gallery
        ShellTestApp.byWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.personal_photo_album).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The pick's answer is the picked file's URI, after which the page must ask for a crop.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes its outputX by outputY picture where the intent asks, as a crop app does.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output path comes from the crop intent's MediaStore.EXTRA_OUTPUT, and its parent
        // directories are made before the file is written.
        output.getParentFile().mkdirs();
        Bitmap cropped = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff33cc66);
        try (FileOutputStream out = new FileOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data, so the page has to read the picture from the output
        // file it named.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> demo.head != null);
        assertNotNull("the server keeps the uploaded picture", demo.head);
        // A width of 150 shows that the upload is the cropped picture, written at outputX wide,
        // rather than the 120-wide picked one.
        assertEquals("the cropped picture, not the picked one", 150,
                javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(demo.head)).getWidth());
    }

    @Test
    public void logoutEndsTheSessionAndSignsInAnonymously() throws Exception {
        // The session is read before logging out so the server can afterwards be asked whether it
        // still knows that session.
        final JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
        String session = user.getString("session", "");
        PersonalBrokerActivity page = personalCentre();
        page.findViewById(R.id.tv_logout).performClick();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation dialog must show exactly these three texts, in this order; tv_comfin is
        // then clicked as its OK.
        assertEquals(java.util.Arrays.asList("Log out of this account?", "Cancel", "OK"), ShellTestApp.texts(prompt));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        // The uid preference moving away from demo's marks the logout as done. It must then be
        // non-empty, which is the anonymous login.
        waitFor(() -> !demo.uid.equals(user.getString("uid", "")));
        assertEquals("the server ended the session", null, ShellTestApp.server.users.bySession(session));
        assertTrue("signed in anonymously", !user.getString("uid", "").isEmpty() && !demo.uid.equals(user.getString("uid", "")));
    }
}
