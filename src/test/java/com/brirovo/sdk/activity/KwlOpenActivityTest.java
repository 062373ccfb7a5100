/*
 * Robolectric tests that reach KwlOpenActivity the way a user does, from MainTabActivity's trade
 * tab, then drive its Cordova plugins directly. openPage checks the trade radio button, idles the
 * looper, clicks the open-account button and builds the activity from the intent it started.
 * Replies captures what a plugin sends back to the page. The scan and signature tests start a
 * plugin action and build the activity it started from its intent. They then produce a result
 * there, feed it back with receiveResult, and read the JSON the plugin answered.
 */
package com.brirovo.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovo.sdk.R;
import com.brirovo.sdk.cordova.RefreshTitleBar;
import com.evdevan.opensdk.ui2.JybOpenSignatureActivity2;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.base.ui.ShellTestApp;

import cards.CardInfo;
import cards.CardRecoActivity;
import cards.DataEntryActivity;
import cards.RecoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account opening from the trade tab's open-account button: the open-account SDK's H5 host with the
 * broker's page, its permissions, and the card scan and signature pad the page calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class KwlOpenActivityTest {

    /** The trade tab's open-account button, opening the broker's open-account page. */
    private KwlOpenActivity openPage() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((RadioButton) main.findViewById(com.fennoto.basebrokes.R.id.rb_trade)).setChecked(true);
        // Idling lets the tab switch take effect, so the current fragment has a view before the
        // open-account button is looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurFragment().getView().findViewById(com.fennoto.basebrokes.R.id.ib_open_account).performClick();
        KwlOpenActivity page = Robolectric.buildActivity(KwlOpenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static SystemWebView webView(Activity page) {
        return page.findViewById(R.id.cordovaWebView);
    }

    @Test
    public void theHostLoadsTheBrokersPageUnderItsTitleAndAsksForTheCameraAndMicrophone() {
        KwlOpenActivity page = openPage();

        assertEquals(page.getString(com.velverio.market.R.string.gmm_default_open_account_url), shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(webView(page).getSettings().getUserAgentString().endsWith("sdkVersion:1.0.1"));
        assertEquals(page.getString(R.string.kwlopen_title), ((RefreshTitleBar) page.findViewById(R.id.open_title)).getTitleText());
        assertTrue(shadowOf(page).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));

        // A camera denial is fed back with the activity's own request code, and the activity must
        // then be showing a dialog.
        page.onRequestPermissionsResult(KwlOpenActivity.permissionRequestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the page's JavaScript gets back from a bridge action. */
    private static class Replies extends CallbackContext {
        /**
         * Every result is kept in arrival order, so a test reads the first answer at index 0 even
         * if the plugin sends more.
         */
        final List<PluginResult> results = new ArrayList<>();

        Replies(Activity page) {
            // The callback id is a fixed label; sendPluginResult is overridden, so answers are
            // collected here instead of being passed to the web view.
            super("cb1", webView(page).getCordovaWebView());
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }
    }

    @Test
    public void anHkIdScanFromThePageAnswersTheRecognisedItemsAndTheCardImage() throws Exception {
        KwlOpenActivity page = openPage();
        CordovaPlugin scan = webView(page).getCordovaWebView().getPluginManager().getPlugin("CardScanPlugin");
        Replies replies = new Replies(page);

        // execute returns true for an action the plugin knows; the answer itself arrives only
        // after the scan activity's result is delivered.
        assertTrue(scan.execute("HKIdForFront", new JSONArray(), replies));
        Intent reco = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CardRecoActivity.class.getName(), reco.getComponent().getClassName());
        CardRecoActivity camera = Robolectric.buildActivity(CardRecoActivity.class, reco).setup().get();
        assertEquals("HK ID Card", ((TextView) camera.findViewById(com.velverio.market.R.id.CardsGuide)).getText().toString());

        CardInfo card = new CardInfo();
        card.cardType = "HKID";
        card.recoItems = new ArrayList<>();
        RecoItem name = new RecoItem();
        name.itemId = 1;
        name.keyWord = "name";
        name.ocrText = "CHAN TAI MAN";
        card.recoItems.add(name);
        // The bitmap is handed over through a static field rather than the intent; the last
        // assertion shows the plugin clears it after use.
        CardRecoActivity.bitmapToSend = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        // The scan result is delivered with code 150 and the CardInfo under the extra key the
        // plugin reads.
        shadowOf(page).receiveResult(reco, 150, new Intent().putExtra("exocr.cards.scanResult", card));

        JSONObject answer = new JSONObject(replies.results.get(0).getMessage());
        assertEquals("HKID", answer.getString("cardType"));
        JSONObject item = answer.getJSONArray("items").getJSONObject(0);
        assertEquals("1 name CHAN TAI MAN", item.getInt("itemID") + " " + item.getString("keyword") + " " + item.getString("text"));
        byte[] jpeg = Base64.decode(answer.getString("cardImg"), Base64.DEFAULT);
        // The image comes back as Base64 text whose first two bytes are the JPEG start-of-image
        // marker, so the bitmap was compressed as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        assertNull(CardRecoActivity.bitmapToSend);
    }

    @Test
    public void aSignatureDrawnOnThePadGoesBackToThePage() throws Exception {
        KwlOpenActivity page = openPage();
        CordovaPlugin open = webView(page).getCordovaWebView().getPluginManager().getPlugin("JybOpen2CordovaPlugin");
        Replies replies = new Replies(page);

        assertTrue(open.execute("getSignaturePicByJYBNative", new JSONArray("[{}]"), replies));
        Intent padIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        JybOpenSignatureActivity2 pad = Robolectric.buildActivity(JybOpenSignatureActivity2.class, padIntent).setup().get();
        View sure = pad.findViewById(com.evdevan.opensdk.R.id.tv_sure);
        // The confirm button starts disabled; the strokes drawn below are what let the click
        // produce a result.
        assertFalse(sure.isEnabled());
        View drawing = ((FrameLayout) pad.findViewById(com.evdevan.opensdk.R.id.fragment)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down event at (5,5) and a move to (30,20) ten milliseconds later make one stroke on
        // the drawing view, which is enough for a signature.
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        sure.performClick();
        // The result appears only after waiting and idling, so the loop sleeps 10 ms and idles the
        // main looper, up to 100 times, until the pad has set its result intent.
        for (int i = 0; i < 100 && shadowOf(pad).getResultIntent() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file path is read before the result is handed on, so the test can check afterwards
        // that the file was deleted.
        File png = new File(shadowOf(pad).getResultIntent().getStringExtra("signpath"));
        shadowOf(page).receiveResult(padIntent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        // This loop only sleeps and never idles the main looper, so the answer must arrive without
        // it, within about two seconds.
        for (int i = 0; i < 200 && replies.results.isEmpty(); i++) {
            Thread.sleep(10);
        }

        JSONObject answer = new JSONObject(replies.results.get(0).getMessage());
        assertEquals(1, answer.getInt("result"));
        byte[] image = Base64.decode(answer.getString("signaturePic"), Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(image, 0, image.length).getWidth() > 0);
        assertFalse(png.exists());
    }

    @Test
    public void aValueCorrectedOnTheEntryScreenIsTheOneThePageGets() throws Exception {
        KwlOpenActivity page = openPage();
        CordovaPlugin scan = webView(page).getCordovaWebView().getPluginManager().getPlugin("CardScanPlugin");
        Replies replies = new Replies(page);
        assertTrue(scan.execute("HKIdForFront", new JSONArray(), replies));
        Intent reco = shadowOf(page).getNextStartedActivityForResult().intent;
        CardRecoActivity camera = Robolectric.buildActivity(CardRecoActivity.class, reco).setup().get();

        // The recogniser output is fed in directly as card XML plus a bitmap; its name differs
        // from the expected one in the last letter, so the page gets the corrected name only if
        // the entry screen's edit is kept.
        camera.onRecognized("<CARD cardtypeid=\"1\" pagetype=\"1\"><CONTENT><OCRItem ItemID=\"1\" KeyWord=\"name\""
                + " OCRText=\"CHAN TAI MAM\" rect=\"0,0,9,9\"/></CONTENT></CARD>", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        Intent entry = shadowOf(camera).getNextStartedActivityForResult().intent;
        DataEntryActivity form = Robolectric.buildActivity(DataEntryActivity.class, entry).setup().get();
        // The corrected text goes into the second child of the container's third row, and the
        // first child of the last row is clicked to confirm; a change to the form's layout moves
        // these positions.
        LinearLayout rows = form.findViewById(com.velverio.market.R.id.CardsContainer);
        ((EditText) ((LinearLayout) rows.getChildAt(2)).getChildAt(1)).setText("CHAN TAI MAN");
        ((RelativeLayout) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0).performClick();
        // Results are passed up the chain by hand: the form's result goes to the scan activity,
        // then the scan activity's result goes to the page, each with the code and intent the
        // previous screen set.
        shadowOf(camera).receiveResult(entry, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(page).receiveResult(reco, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        JSONObject item = new JSONObject(replies.results.get(0).getMessage()).getJSONArray("items").getJSONObject(0);
        assertEquals("CHAN TAI MAN", item.getString("text"));
    }
}
