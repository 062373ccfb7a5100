/*
 * Starts a local stub server on port 18080 before the test and stops it after, sharing it through
 * a static field. The test resolves the app's one launcher activity, builds it with the launch
 * intent, then builds whatever screen it starts first as the main window. Each of the five bottom
 * tabs is checked in turn; after the looper settles, its visible texts are printed and its view
 * tree is drawn into a PNG. The idle helper alternates draining the main looper with real sleeps.
 */
package com.velverio.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The start command (README): starts the stand-in servers, then the app as its host does: the
 * manifest's Application, its launcher activity, and the screen that one opens, the main window.
 * Prints what each of the five tabs shows and writes a screenshot of each to target/screenshots.
 * Run it with: mvn -B test -Dtest=AppStart (not part of the test suite's name patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static StubServer server;

    @BeforeClass
    public static void startServers() {
        // The app's default server settings name this machine's port 18080.
        server = StubServer.start(18080, 0);
        System.out.println("stand-in servers: http " + server.url() + ", quotes " + server.rds.address());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one match is required so that taking the first entry below is not an arbitrary
        // choice among several launchers.
        assertEquals("one launcher activity", 1, launchers.size());
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher: " + launcher);

        // setClassName turns the implicit launch intent into an explicit one, so the activity sees
        // the same intent a device launcher would send.
        Activity first = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        idle(20);
        // getNextStartedActivity removes the intent from the shadow's queue, so only the first
        // screen the launcher starts is followed.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertNotNull("the launcher opens the next screen", next);
        System.out.println("opens: " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle(40);

        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Tabs are visited in this fixed order, which is also the order of the printed blocks and
        // the screenshot files.
        int[] tabs = {R.id.rb_home, R.id.rb_news, R.id.rb_market, R.id.rb_trade, R.id.rb_self};
        for (int tab : tabs) {
            RadioButton button = main.findViewById(tab);
            button.setChecked(true);
            idle(40);
            // Cuts the first three characters of the id's entry name, for example "rb_trade"
            // becomes "trade", giving the file name tab-trade.png.
            String name = main.getResources().getResourceEntryName(tab).substring(3);
            View root = main.getWindow().getDecorView();
            System.out.println("== tab " + name + " (\"" + button.getText() + "\")");
            System.out.println("   shows: " + texts(root));
            File png = new File(dir, "tab-" + name + ".png");
            screenshot(root, png);
            System.out.println("   screenshot: " + png.getPath());
        }
    }

    /**
     * Each round runs every task due on the main looper, then sleeps 25 ms of real time so work on
     * other threads can post its results; 40 rounds wait about one second.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The texts of the visible text views, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Returning before the recursion skips the whole subtree of an invisible or gone view, not
        // just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                // Newlines become spaces so each text stays on one line of the printed list.
                out.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View root, File png) throws Exception {
        int width = 1080;
        int height = 1920;
        // EXACTLY specs force the root to 1080 by 1920 pixels whatever its earlier size, so every
        // screenshot has the same dimensions; layout must follow before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
