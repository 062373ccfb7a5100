package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.fennoto.basebrokers.common.PrefsStore;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.personal.activity.MessageNoticeCenterActivity;
import com.velverio.market.module.personal.broker.PersonalBrokerActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The app under test: the stand-in servers start first, where the app's default server settings name
 * them (127.0.0.1:18080), so the requests of onCreate reach them too. Also the steps the shell tests
 * take as a user: logging in on the login screen, waiting for the answers, reading the screen.
 */
public class ShellTestApp extends MarketApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        freshEventBus();
        freshUser();
        server = StubServer.start(18080, 0);
        super.onCreate();
    }

    /**
     * Each start of the app is a new process with its own event bus. Robolectric keeps one JVM for a
     * class's tests and drops the main looper's messages between them, so the last test's bus could
     * wait for ever on a delivery message that is gone, and hold the last test's screens.
     */
    private static void freshEventBus() {
        fresh(EventBus.class, "defaultInstance");
    }

    /**
     * And its own user and settings: the last test's app kept its preferences (its login and its
     * first-run choice among them) in these singletons, so a new test's guest would start logged
     * in, and a first start would not show the first-run settings.
     */
    private static void freshUser() {
        fresh(JYB_User.class, "instance");
        fresh(PrefsStore.class, "instance");
        fresh(JPreferences.class, "instance");
    }

    private static void fresh(Class<?> owner, String singleton) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(singleton);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric ends each test's app here; the stand-ins stop with it. */
    @Override
    public void onTerminate() {
        server.stop();
        super.onTerminate();
    }

    /** Runs the main looper until done says so, or for at most millis. */
    public static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of the page at url, as the app's web views would load it. */
    public static String fetch(String url) throws java.io.IOException {
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return page.useDelimiter("\\A").next();
        }
    }

    /** The next screen started, of that class, past the others started before it. */
    public static <T extends Activity> T opened(Class<T> screen) {
        Intent next;
        List<Intent> others = new ArrayList<>();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
            others.add(next);
        }
        assertTrue(screen.getSimpleName() + " opened, not only " + others, next != null);
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /** The personal centre, from the start: the home tab's avatar opens it. */
    public static PersonalBrokerActivity personalCentre() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_title_left).performClick();
        return opened(PersonalBrokerActivity.class);
    }

    /** The message centre, as the personal centre's message row opens it. */
    public static MessageNoticeCenterActivity messageCentre() {
        personalCentre().findViewById(R.id.tv_alert_news).performClick();
        return opened(MessageNoticeCenterActivity.class);
    }

    /** The login screen, as a guest reaches it from the start: the message centre's price alerts ask a guest to log in first. */
    public static LoginActivity loginScreen() {
        messageCentre().findViewById(R.id.rl_gjtx).performClick();
        return opened(LoginActivity.class);
    }

    /**
     * Logs in on the app's login screen, as a user does, and waits for the screen to close; the screens
     * it opens after the login are left unopened.
     */
    public static void login(String name, String password) throws Exception {
        final LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_secret)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing(), 8000);
        assertTrue("logged in as " + name, login.isFinishing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                | shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() != null) {
            // the screens on the way, and the message centre again, as the login goes on to it
        }
    }

    /** The texts of the shown text views under v, laid out on a phone-sized screen first. */
    public static List<String> texts(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The text view under v that reads the string and shows with a size once v is laid out as its screen lays it
     * out (a window on a phone-sized screen, a list's row at that screen's width).
     */
    public static View byWord(View v, int word) {
        String w = v.getContext().getString(word);
        if (v.isAttachedToWindow()) {
            texts(v);
        } else {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, w, View.FIND_VIEWS_WITH_TEXT);
        for (View f : found) if (w.contentEquals(((TextView) f).getText()) && f.getWidth() > 0 && f.getHeight() > 0) return f;
        throw new AssertionError("no control reads " + w + " in " + texts(v));
    }

    /** The view of the id under v, laid out on a phone-sized screen first, once checked that it shows with a size. */
    public static View withSize(View v, int id) {
        texts(v);
        View found = v.findViewById(id);
        assertTrue(v.getResources().getResourceEntryName(id) + " shows with a size",
                found != null && found.isShown() && found.getWidth() > 0 && found.getHeight() > 0);
        return found;
    }

    /** Waits until a text shown under v contains part; true when one does. */
    public static boolean waitShown(final View v, final String part, long millis) throws Exception {
        Callable<Boolean> shown = () -> {
            for (String t : texts(v)) if (t.contains(part)) return true;
            return false;
        };
        waitFor(shown, millis);
        return shown.call();
    }
}
