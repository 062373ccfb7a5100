package com.brirovo.sdk;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cards.CardInfo;
import cards.CardRecoActivity;

import exocr.a.a_2;
import exocr.a.b_2;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.c_2;
import exocr.bankcard.f;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.h;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova entry point for the card scans. Every call overwrites the stored callbackContext, so
 * results always go to the most recent request only.
 */
public class CardScanPlugin extends CordovaPlugin {
    /**
     * Passed to both scanners before each scan, so it must be set before any scan action runs.
     */
    public static String licenseKey = "";
    private CordovaInterface cordovaInterface;
    private CordovaPlugin callerPlugin;
    private CallbackContext callbackContext;

    @Override
    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) {
        return this.handleAction(cordova, this, action, args, callbackContext);
    }

    /**
     * Takes the Cordova interface and plugin separately so another plugin can delegate to this
     * one. Returning false makes Cordova report the action as invalid.
     */
    public boolean handleAction(CordovaInterface cordovaInterface, CordovaPlugin pluginInstance, String action, JSONArray args, final CallbackContext callbackContext) {
        this.cordovaInterface = cordovaInterface;
        this.callerPlugin = pluginInstance;
        this.callbackContext = callbackContext;
        if (action.equals("IdForFront")) {
            startIdCardScan(true);
            return true;
        } else if (action.equals("IdForBack")) {
            startIdCardScan(false);
            return true;
        } else if (action.equals("bankIdentify")) {
            startBankCardScan();
            return true;
        } else if (action.equals("HKIdForFront")) {
            startHKIdScan(pluginInstance);
            return true;
        } else {
            return false;
        }
    }

    private void startHKIdScan(CordovaPlugin pluginInstance) {
        cards.c_2 cardConfigLoader = new cards.c_2(cordovaInterface.getActivity());
        cardConfigLoader.b("cardtype.xml");

        // The config must define at least one card type, because only the first one is requested.
        List<String> typeIds = new ArrayList<String>(cardConfigLoader.b());
        Intent intent = new Intent(cordovaInterface.getActivity(),
                CardRecoActivity.class);
        intent.putExtra(
                "exocr.cards.recoRequest",
                cardConfigLoader.a(typeIds.get(0)));
        // Without this, the activity result is not routed back to pluginInstance's
        // onActivityResult.
        cordovaInterface.setActivityResultCallback(pluginInstance);
        cordovaInterface.getActivity().startActivityForResult(intent, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 150 is handled, and the request code is not checked. Any other outcome
        // sends nothing back to the JS callback.
        if (resultCode == 150) {
            CardInfo cardInfo = data.getParcelableExtra("exocr.cards.scanResult");
            if (cardInfo != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardType", cardInfo.a);
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < cardInfo.c.size(); i++) {
                        JSONObject item = new JSONObject();
                        item.put("itemID", cardInfo.c.get(i).a);
                        item.put("keyword", cardInfo.c.get(i).b);
                        item.put("text", cardInfo.c.get(i).c);
                        items.put(item);
                    }
                    jsonObject.put("items", items);
                    String base64String = "";
                    // CardRecoActivity.s is static and is recycled by compressBitmap. If it is
                    // null, cardImg is sent as an empty string.
                    if (CardRecoActivity.s != null) {
                        // 把截下来的图片转换成Base64
                        base64String = Base64.encodeToString(BitmapCompressor.compressBitmap(CardRecoActivity.s), Base64.DEFAULT);
                    } else {
                        Toast.makeText(cordovaInterface.getActivity(), "图片为空", Toast.LENGTH_SHORT).show();
                    }
                    jsonObject.put("cardImg", base64String);
                    callbackContext.success(jsonObject);
                    // Cleared after use so a later result never compresses the already recycled
                    // bitmap.
                    CardRecoActivity.s = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void startIdCardScan(boolean recFrontSide) {
        b_2.a().a(cordova.getActivity());
        h.a().c(recFrontSide);
        h.a().e(false);
        h.a(licenseKey);

        h.a().a(this.idCardListener, cordova.getActivity());
    }

    public void startBankCardScan() {
        c_2.a().a(false);
        c_2.a(licenseKey);
        c_2.a().a(this.bankCardListener, cordova.getActivity());
    }

    /**
     * Result code 1 means front and 2 means back. Any other value sends nothing. An illegal
     * detection only calls b_2.a().b().
     */
    private a_2 idCardListener = new a_2() {

        public void onCardDetected(boolean isLegal) {
            if (isLegal) {
                final EXIDCardResult result = h.a().r();
                if (result.c == 1) {     //Front Side
                    sendFrontIdResult(result);
                } else if (result.c == 2) {
                    sendBackIdResult(result);
                }
            } else {
                b_2.a().b();
            }
        }
    };

    /**
     * An illegal detection sends nothing back, so the JS callback is left pending.
     */
    private f bankCardListener = new f() {
        @Override
        public void onBankCardDetected(boolean isLegal) {
            if (isLegal) {
                final EXBankCardInfo bankCardInfo = c_2.a().c();
                sendBankCardResult(bankCardInfo);
            }
        }
    };

    private void sendFrontIdResult(final EXIDCardResult result) {
        final JSONObject json = new JSONObject();
        // A missing name is reported as success with an empty object, so callers must treat {} as
        // a failed recognition.
        if (result.e == null) {
            Log.e("RecFrontResult", "false");
            callbackContext.success(json);
        } else {
            // 把截下来的图片转换成Base64
            final byte[] faceImg = BitmapCompressor.compressBitmap(result.f());
            final byte[] frontImg = BitmapCompressor.compressFromBytes(result.n);

            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        String frontFullImg = Base64.encodeToString(frontImg, Base64.DEFAULT);
                        String faceImgStr = Base64.encodeToString(faceImg, Base64.DEFAULT);
                        json.put("code", result.d);
                        json.put("name", result.e);
                        json.put("gender", result.f);
                        json.put("nation", result.h);
                        json.put("address", result.g);
                        json.put("frontFullImg", frontFullImg);
                        json.put("faceImg", faceImgStr);
                        callbackContext.success(json);
                        // Called only after the result has been delivered.
                        b_2.a().b();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void sendBackIdResult(final EXIDCardResult result) {
        final JSONObject json = new JSONObject();
        // A missing validity field is reported as success with an empty object.
        if (result.k == null) {
            Log.e("RecBackResult", "false");
            callbackContext.success(json);
        } else {
            final byte[] backImg = BitmapCompressor.compressFromBytes(result.n);
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    String backFullImg = Base64.encodeToString(backImg, Base64.DEFAULT);
                    try {
                        json.put("issue", result.j);
                        json.put("valid", result.k);
                        json.put("backFullImg", backFullImg);
                        callbackContext.success(json);
                        b_2.a().b();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void sendBankCardResult(final EXBankCardInfo info) {
        final byte[] cardImg = BitmapCompressor.compressFromBytes(info.e);
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                JSONObject json = new JSONObject();
                try {
                    String base64Image= Base64.encodeToString(cardImg, Base64.DEFAULT);
                    json.put("bankName", info.g);
                    json.put("cardName", info.i);
                    json.put("cardType", info.j);
                    json.put("cardNum", info.h);
                    json.put("validDate", info.k);
                    json.put("cardNumImg", base64Image);
                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url){
   	 return null;
    }

    @Override
    public Boolean shouldAllowRequest(String url){
   	 return null;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url){
   	 return null;
    }

    @Override
    public Boolean shouldAllowNavigation(String url){
   	 return null;
    }
}
