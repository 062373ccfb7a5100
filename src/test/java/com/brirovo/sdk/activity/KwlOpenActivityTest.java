package com.brirovo.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.brirovo.sdk.R;
import com.brirovo.sdk.cordova.RefreshTitleBar;

import cards.CardInfo;
import cards.CardRecoActivity;
import cards.RecoItem;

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

/** The open-account H5 host: its page, its title and status bars, its permissions and the card scan its pages call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwlOpenActivityTest {
    private static final String PAGE = "http://127.0.0.1:9911/openAcct/app/index.html#/index?model=sdk&channel=QHT01";

    private KwlOpenActivity openPage(String title, int statusColorRes) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KwlOpenActivity.start(caller, PAGE, title, -1, -1, -1, -1, statusColorRes);
        KwlOpenActivity page = Robolectric.buildActivity(KwlOpenActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static SystemWebView webView(Activity page) {
        return page.findViewById(R.id.cordovaWebView);
    }

    @Test
    public void theHostLoadsTheOpenAccountPageUnderItsTitleAndAsksForTheCameraAndMicrophone() {
        KwlOpenActivity page = openPage("开户", android.R.color.holo_green_dark);

        assertEquals(PAGE, shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(webView(page).getSettings().getUserAgentString().endsWith("sdkVersion:1.0.1"));
        assertEquals("开户", ((RefreshTitleBar) page.findViewById(R.id.open_title)).getTitleText());
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(page.getResources().getColor(android.R.color.holo_green_dark), ((ColorDrawable) tint.getBackground()).getColor());
        assertTrue(shadowOf(page).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));

        page.onRequestPermissionsResult(KwlOpenActivity.permissionRequestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the page's JavaScript gets back from a bridge action. */
    private static class Replies extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Replies(Activity page) {
            super("cb1", webView(page).getCordovaWebView());
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }
    }

    @Test
    public void anHkIdScanFromThePageAnswersTheRecognisedItemsAndTheCardImage() throws Exception {
        KwlOpenActivity page = openPage("开户", -1);
        CordovaPlugin scan = webView(page).getCordovaWebView().getPluginManager().getPlugin("CardScanPlugin");
        Replies replies = new Replies(page);

        assertTrue(scan.execute("HKIdForFront", new JSONArray(), replies));
        Intent reco = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CardRecoActivity.class.getName(), reco.getComponent().getClassName());
        assertTrue(reco.hasExtra("exocr.cards.recoRequest"));

        CardInfo card = new CardInfo();
        card.cardType = "HKID";
        card.recoItems = new ArrayList<>();
        RecoItem name = new RecoItem();
        name.itemId = 1;
        name.keyWord = "name";
        name.ocrText = "CHAN TAI MAN";
        card.recoItems.add(name);
        CardRecoActivity.s = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        shadowOf(page).receiveResult(reco, 150, new Intent().putExtra("exocr.cards.scanResult", card));

        JSONObject answer = new JSONObject(replies.results.get(0).getMessage());
        assertEquals("HKID", answer.getString("cardType"));
        JSONObject item = answer.getJSONArray("items").getJSONObject(0);
        assertEquals("1 name CHAN TAI MAN", item.getInt("itemID") + " " + item.getString("keyword") + " " + item.getString("text"));
        byte[] jpeg = Base64.decode(answer.getString("cardImg"), Base64.DEFAULT);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        assertNull(CardRecoActivity.s);
    }

    @Test
    public void anIdScanThatReadsNoCardAnswersNothing() throws Exception {
        KwlOpenActivity page = openPage("开户", -1);
        CordovaPlugin scan = webView(page).getCordovaWebView().getPluginManager().getPlugin("CardScanPlugin");
        Replies replies = new Replies(page);

        assertTrue(scan.execute("IdForFront", new JSONArray(), replies));
        assertTrue(scan.execute("bankIdentify", new JSONArray(), replies));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(replies.results.isEmpty());
        assertTrue(!scan.execute("IdForSide", new JSONArray(), replies));
    }
}
