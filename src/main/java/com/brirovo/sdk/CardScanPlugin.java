/*
 * A Cordova plugin that maps four action names to card scanners and reports each result as JSON
 * through the stored callback. Front and back ID cards and bank cards go to singleton managers,
 * which answer through the two listener fields. The HK ID action launches CardRecoActivity, and
 * its result returns through onActivityResult. handleAction stores the Cordova interface and
 * callback in fields, so it must run before any listener fires, and each new action replaces the
 * callback that an earlier pending scan will answer. Images are JPEG-compressed on the calling
 * thread, while Base64 encoding and JSON building run on Cordova's thread pool.
 */
package com.brirovo.sdk;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cards.CardInfo;
import cards.CardRecoActivity;

import exocr.engine.DataCallBack;
import exocr.engine.EngineManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.BankManager;
import exocr.bankcard.BankCallBack;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardScanPlugin extends CordovaPlugin {
    /**
     * Passed to both managers' setPackageName before each recognition, so it must be set before
     * the ID or bank actions run.
     */
    public static String licenseKey = "";
    private CordovaInterface cordovaInterface;
    private CordovaPlugin callerPlugin;
    private CallbackContext callbackContext;

    @Override
    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) {
        // Goes through handleAction with this plugin's own cordova field, so both entry points
        // fill the same fields.
        return this.handleAction(cordova, this, action, args, callbackContext);
    }

    /**
     * Public so another plugin can pass its own interface and instance, and pluginInstance then
     * receives the HK ID activity result. Returns false for an unknown action, which Cordova
     * reports to the caller as an invalid action.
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
        cards.CardConfigLoader cardConfigLoader = new cards.CardConfigLoader(cordovaInterface.getActivity());
        // Card type definitions come from cardtype.xml. The first id that getTypeIds yields picks
        // the config sent as the request, so the config needs at least one type id.
        cardConfigLoader.loadConfig("cardtype.xml");

        List<String> typeIds = new ArrayList<String>(cardConfigLoader.getTypeIds());
        Intent intent = new Intent(cordovaInterface.getActivity(),
                CardRecoActivity.class);
        intent.putExtra(
                "exocr.cards.recoRequest",
                cardConfigLoader.getConfig(typeIds.get(0)));
        // Routes the activity result to pluginInstance's onActivityResult and starts the scan with
        // request code 110.
        cordovaInterface.setActivityResultCallback(pluginInstance);
        cordovaInterface.getActivity().startActivityForResult(intent, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 150 is handled, whatever the request code. Any other result sends no
        // callback.
        if (resultCode == 150) {
            // The parcel carries the card type and a list of recognized items, and each item is
            // mapped to itemID, keyword and text.
            CardInfo cardInfo = data.getParcelableExtra("exocr.cards.scanResult");
            if (cardInfo != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardType", cardInfo.cardType);
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < cardInfo.recoItems.size(); i++) {
                        JSONObject item = new JSONObject();
                        item.put("itemID", cardInfo.recoItems.get(i).itemId);
                        item.put("keyword", cardInfo.recoItems.get(i).keyWord);
                        item.put("text", cardInfo.recoItems.get(i).ocrText);
                        items.put(item);
                    }
                    jsonObject.put("items", items);
                    String base64String = "";
                    // CardRecoActivity.bitmapToSend is static and is recycled by compressBitmap. If it is
                    // null, cardImg is sent as an empty string.
                    if (CardRecoActivity.bitmapToSend != null) {
                        // 把截下来的图片转换成Base64
                        base64String = Base64.encodeToString(BitmapCompressor.compressBitmap(CardRecoActivity.bitmapToSend), Base64.DEFAULT);
                    } else {
                        Toast.makeText(cordovaInterface.getActivity(), "图片为空", Toast.LENGTH_SHORT).show();
                    }
                    jsonObject.put("cardImg", base64String);
                    callbackContext.success(jsonObject);
                    // Cleared after sending so a later scan cannot reuse the bitmap that
                    // compressBitmap has just recycled.
                    CardRecoActivity.bitmapToSend = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void startIdCardScan(boolean recFrontSide) {
        // The engine is initialised before recognize and is released by finishEngine in the ID
        // result paths.
        EngineManager.getInstance().initEngine(cordovaInterface.getActivity());
        IDCardManager.getInstance().setFront(recFrontSide);
        IDCardManager.getInstance().setShowLogo(false);
        IDCardManager.setPackageName(licenseKey);

        // The outcome arrives through idCardListener's onCardDetected.
        IDCardManager.getInstance().recognize(this.idCardListener, cordovaInterface.getActivity());
    }

    public void startBankCardScan() {
        BankManager.getInstance().setShowLogo(false);
        BankManager.setPackageName(licenseKey);
        // The outcome arrives through bankCardListener. An illegal detection there sends no
        // callback.
        BankManager.getInstance().recognize(this.bankCardListener, cordovaInterface.getActivity());
    }

    /**
     * Result code 1 means front and 2 means back. Any other value sends nothing. An illegal
     * detection only calls EngineManager.getInstance().finishEngine().
     */
    private DataCallBack idCardListener = new DataCallBack() {

        public void onCardDetected(boolean isLegal) {
            if (isLegal) {
                final EXIDCardResult result = IDCardManager.getInstance().getResult();
                if (result.type == 1) {     //Front Side
                    sendFrontIdResult(result);
                } else if (result.type == 2) {
                    sendBackIdResult(result);
                }
            } else {
                EngineManager.getInstance().finishEngine();
            }
        }
    };

    private BankCallBack bankCardListener = new BankCallBack() {
        @Override
        public void onBankCardDetected(boolean isLegal) {
            if (isLegal) {
                final EXBankCardInfo bankCardInfo = BankManager.getInstance().getCardInfo();
                sendBankCardResult(bankCardInfo);
            }
        }
    };

    private void sendFrontIdResult(final EXIDCardResult result) {
        final JSONObject json = new JSONObject();
        // A null name marks a failed front scan. An empty JSON object is still sent as success,
        // and the engine is released.
        if (result.name == null) {
            Log.e("RecFrontResult", "false");
            callbackContext.success(json);
            EngineManager.getInstance().finishEngine();
        } else {
            // 把截下来的图片转换成Base64
            final byte[] faceImg = BitmapCompressor.compressBitmap(result.getFaceImage());
            final byte[] frontImg = BitmapCompressor.compressFromBytes(result.cardImage);

            // Only Base64 encoding and JSON building run on the pool thread. finishEngine runs
            // after success has been sent.
            cordovaInterface.getThreadPool().execute(new Runnable() {
                public void run() {
                    try {
                        String frontFullImg = Base64.encodeToString(frontImg, Base64.DEFAULT);
                        String faceImgStr = Base64.encodeToString(faceImg, Base64.DEFAULT);
                        // The keys differ from the field names: cardnum becomes code and sex
                        // becomes gender.
                        json.put("code", result.cardnum);
                        json.put("name", result.name);
                        json.put("gender", result.sex);
                        json.put("nation", result.nation);
                        json.put("address", result.address);
                        json.put("frontFullImg", frontFullImg);
                        json.put("faceImg", faceImgStr);
                        callbackContext.success(json);
                        EngineManager.getInstance().finishEngine();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void sendBackIdResult(final EXIDCardResult result) {
        final JSONObject json = new JSONObject();
        // On the back side validdate does the job that name does on the front: when it is null, an
        // empty success object is sent and the engine is released.
        if (result.validdate == null) {
            Log.e("RecBackResult", "false");
            callbackContext.success(json);
            EngineManager.getInstance().finishEngine();
        } else {
            final byte[] backImg = BitmapCompressor.compressFromBytes(result.cardImage);
            cordovaInterface.getThreadPool().execute(new Runnable() {
                public void run() {
                    String backFullImg = Base64.encodeToString(backImg, Base64.DEFAULT);
                    try {
                        // office is sent as issue, and validdate as valid.
                        json.put("issue", result.office);
                        json.put("valid", result.validdate);
                        json.put("backFullImg", backFullImg);
                        callbackContext.success(json);
                        EngineManager.getInstance().finishEngine();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void sendBankCardResult(final EXBankCardInfo info) {
        // cardNumImage is compressed as the ID images are. Unlike the ID paths, this path never
        // calls finishEngine.
        final byte[] cardImg = BitmapCompressor.compressFromBytes(info.cardNumImage);
        cordovaInterface.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                JSONObject json = new JSONObject();
                try {
                    String base64Image= Base64.encodeToString(cardImg, Base64.DEFAULT);
                    json.put("bankName", info.bankName);
                    json.put("cardName", info.cardName);
                    json.put("cardType", info.cardType);
                    json.put("cardNum", info.cardNum);
                    json.put("validDate", info.validDate);
                    json.put("cardNumImg", base64Image);
                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each of the four overrides returns null, which leaves the decision to other plugins and
     * Cordova's default policy.
     */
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
