/*
 * A Cordova plugin that maps JavaScript actions to card scanners and replies with recognized
 * fields and Base64 images. execute stores the Cordova interface and CallbackContext in fields,
 * initializes EngineManager and starts one recognizer per action. The recognizers report back
 * through dataIDCardCallBack or dataBankCallBack, which read the result from the matching manager
 * singleton and pass it to a handler. The handlers compress images on the callback thread, then
 * build the JSON and reply on Cordova's thread pool. Every reply goes through the single stored
 * callbackContext.
 */
package com.evdevan.opensdk.plugin;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.brirovo.sdk.BitmapCompressor;
import com.brirovo.sdk.Logger2;

import exocr.engine.DataCallBack;
import exocr.engine.EngineManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.BankManager;
import exocr.bankcard.BankCallBack;
import exocr.cards.CardInfo;
import exocr.cards.RecoItem;
import exocr.cards.RectCardRecoManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanIDCardPlugin extends CordovaPlugin {
    public static String packageName = "";
    private String tag = "ScanIDCardPlugin";
    private CordovaInterface cordovaInterface;
    private CordovaPlugin cordovaPlugin;
    /**
     * Holds the context of the most recent execute call, and every later reply uses it, including
     * those sent from callbacks and pool tasks. A second execute before a scan finishes redirects
     * the first scan's result to the newer caller.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Cordova's entry point passes its inherited cordova field and this plugin to the overload
        // below, which does the actual work.
        return execute(cordova, this, action, args, callbackContext);
    }

    /**
     * A null from this hook and the three that follow tells Cordova the plugin has no opinion,
     * leaving the decision to other plugins or the defaults.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return null;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        return null;
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    /**
     * Left empty because scan results arrive through the recognizer callbacks, not through
     * activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Returns true for the four known actions and false for anything else, which Cordova reports
     * to JavaScript as an invalid action. No reply is sent here; callbackContext is answered later
     * from a callback. For example, "IdForBack" runs openDetecte(false) and returns true at once.
     */
    public boolean execute(CordovaInterface cordovaInterface, CordovaPlugin cordovaPlugin, String action, JSONArray args, final CallbackContext callbackContext) {
        this.cordovaInterface = cordovaInterface;
        this.cordovaPlugin = cordovaPlugin;
        this.callbackContext = callbackContext;
        // Runs for every action. This covers the bank path, because openScanBankCode does no
        // initialization of its own.
        EngineManager.getInstance().initEngine(this.cordovaInterface.getActivity());
        // packageName is static and is refreshed on every call before dispatch, because
        // openDetecte and openScanBankCode hand it to IDCardManager and BankManager.
        packageName = this.cordovaInterface.getActivity().getPackageName();
        // args is only logged; no action reads any argument.
        Logger2.info(tag, "action-->" + action + "**args-->" + args.toString());
        if (action.equals("IdForFront")) {
            openDetecte(true);
            return true;
        } else if (action.equals("IdForBack")) {
            openDetecte(false);
            return true;
        } else if (action.equals("bankIdentify")) {
            openScanBankCode();
            return true;
        }
        else if (action.equals("HKIdForFront")) {
            // The cordovaPlugin argument is passed in, but startScanHK works through this.cordova.
            startScanHK(cordovaPlugin);
            return true;
        }
        else {
            return false;
        }
    }

//香港身份证扫描
    private void startScanHK(CordovaPlugin cordovaPlugin) {
        EngineManager.getInstance().initEngine(this.cordova.getActivity());
        RectCardRecoManager.getInstance().setShowLogo(false);
        // Passes "cardtype.xml" to recognize along with the shared callback object, so the result
        // arrives at onCardDetected.
        RectCardRecoManager.getInstance().recognize("cardtype.xml", this.dataIDCardCallBack, this.cordova.getActivity());
    }

    /**
     * A single object serves both recognizers: RectCardRecoManager reports through onCardDetected,
     * and IDCardManager through onIDCardDetected.
     */
    private DataCallBack dataIDCardCallBack = new DataCallBack() {
        @Override
        public void onCardDetected(boolean b) {
            // When b is false, nothing is sent to callbackContext; only EngineManager.getInstance().finishEngine() runs.
            if (b){
                // The recognized data is read from the singleton, since the callback carries only
                // a boolean.
                CardInfo mCardInfo = RectCardRecoManager.getInstance().getmCardInfo();
                // A null card info sends no reply and does not finish the engine.
                if (mCardInfo != null){
                    JSONObject retJsonObject = new JSONObject();
                    try {
                        retJsonObject.put("cardType", mCardInfo.cardType);

                        JSONArray jsArray = new JSONArray();
                        // Turns each RecoItem into an {itemID, keyword, text} object, keeping the
                        // list order. Two items give a two-element "items" array; an empty list
                        // gives [].
                        for (int j = 0; j < mCardInfo.itemArray.size(); j++) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("itemID", ((RecoItem)mCardInfo.itemArray.get(j)).ItemID);
                            resultJson.put("keyword", ((RecoItem)mCardInfo.itemArray.get(j)).KeyWord);
                            resultJson.put("text", ((RecoItem)mCardInfo.itemArray.get(j)).OCRText);

                            jsArray.put(resultJson);
                        }
                        retJsonObject.put("items", jsArray);

                        // When cardImg is null, a toast is shown and the reply still succeeds,
                        // with cardImg set to "".
                        String CardFrontFullBase64 = "";
                        if (mCardInfo.cardImg != null){
                            byte[] CardFrontFullBytes = BitmapCompressor.compressFromBytes(mCardInfo.cardImg);
                            CardFrontFullBase64 = Base64.encodeToString(CardFrontFullBytes, Base64.DEFAULT);
                        }else{
                            Toast.makeText(cordovaInterface.getActivity(), "图片为空", Toast.LENGTH_SHORT).show();
                        }
                        retJsonObject.put("cardImg", CardFrontFullBase64);



                        callbackContext.success(retJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                EngineManager.getInstance().finishEngine();
            }
        }

        @Override
        public void onCameraDenied() {

        }

        public void onIDCardDetected(boolean b) {
            if (b){
                // The result is fetched only after a true flag; a false flag just finishes the
                // engine.
                EXIDCardResult result = IDCardManager.getInstance().getResult();
                // The handler is chosen by result.type, not by the isFront flag: 1 goes to the front
                // handler, 2 to the back. Any other value sends no reply.
                if (result.type == 1){
                    idCardFrontScanSuccess(result);
                }else if (result.type == 2){
                    idCardBackScanSuccess(result);
                }
            }else{
                EngineManager.getInstance().finishEngine();
            }
        }
    };

//     启动身份证 正反 检测
    public void openDetecte(boolean isFront) {
        EngineManager.getInstance().initEngine(this.cordova.getActivity());
        // The front/back choice is set on the manager before recognize starts.
        IDCardManager.getInstance().setFront(isFront);
        IDCardManager.getInstance().setShowLogo(false);
        // Uses the static packageName refreshed by execute, so openDetecte depends on execute
        // having run first.
        IDCardManager.setPackageName(packageName);
        IDCardManager.getInstance().recognize(this.dataIDCardCallBack, this.cordova.getActivity());
    }

    //启动银行卡识别
    public void openScanBankCode() {
        BankManager.getInstance().setShowLogo(false);
        BankManager.setPackageName(packageName);
        BankManager.getInstance().recognize(this.dataBankCallBack, this.cordova.getActivity());
    }

//    身份证正面扫描结果回调
    private void idCardFrontScanSuccess(final EXIDCardResult capture) {
        JSONObject retJsonObject = new JSONObject();
        // With no name, the reply is a success with an empty object, so callers must treat {} as
        // "nothing read". EngineManager.getInstance().finishEngine() is not called on this path.
        if (capture.name == null){
            Log.e("RecFrontResult", "false");
            callbackContext.success(retJsonObject);
            return;
        }

        // Compression runs on the callback thread. Only the Base64 encoding and the JSON reply
        // move to the pool.
        final byte[] CardFaceBytes = BitmapCompressor.compressBitmap(capture.getFaceImage());
        final byte[] CardFrontFullBytes = BitmapCompressor.compressFromBytes(capture.cardImage);
        // The reply and finishEngine run on Cordova's background pool, after the handler has
        // already returned.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String CardFrontFullBase64 = Base64.encodeToString(CardFrontFullBytes, Base64.DEFAULT);
                    String CardFaceBase64 = Base64.encodeToString(CardFaceBytes, Base64.DEFAULT);

                    retJsonObject.put("code", capture.cardnum);
                    retJsonObject.put("name", capture.name);
                    retJsonObject.put("gender", capture.sex);
                    retJsonObject.put("nation", capture.nation);
                    retJsonObject.put("address", capture.address);
                    retJsonObject.put("frontFullImg", CardFrontFullBase64);
                    retJsonObject.put("faceImg", CardFaceBase64);
                    callbackContext.success(retJsonObject);
                    EngineManager.getInstance().finishEngine();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
//    身份证反面扫描结果回调
    private void idCardBackScanSuccess(final EXIDCardResult recResult) {
        JSONObject retJsonObject = new JSONObject();
        // Mirrors the front handler: a null validdate replies with an empty object and leaves the
        // engine running.
        if (recResult.validdate == null){
            Log.e("RecBackResult", "false");
            callbackContext.success(retJsonObject);
            return;
        }
        // Only the full card image is returned for the back side; there is no face image.
        final byte[] CardBackFullBytes = BitmapCompressor.compressFromBytes(recResult.cardImage);
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String CardBackFullBase64 = Base64.encodeToString(CardBackFullBytes, Base64.DEFAULT);
                try {
                    retJsonObject.put("issue", recResult.office);
                    retJsonObject.put("valid", recResult.validdate);
                    retJsonObject.put("backFullImg", CardBackFullBase64);
                    callbackContext.success(retJsonObject);
                    EngineManager.getInstance().finishEngine();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A failed bank scan sends no reply, so the JavaScript caller waits on callbackContext with no
     * answer.
     */
    private BankCallBack dataBankCallBack = new BankCallBack() {
        @Override
        public void onBankCardDetected(boolean success) {
            if (success){
                EXBankCardInfo cardInfo = BankManager.getInstance().getCardInfo();
                bankScanSuccess(cardInfo);
            }
        }
    };

    //    银行卡识别结果回调
    private void bankScanSuccess(final EXBankCardInfo exBankCardInfo) {
        // Unlike the ID card paths, the bank path does not call EngineManager.getInstance().finishEngine() after replying.
        final byte[] BankCardByte = BitmapCompressor.compressFromBytes(exBankCardInfo.cardNumImage);

        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The reply keys are bankName, cardName, cardType, cardNum, validDate and
                // cardNumImg, where cardNumImg holds only the compressed card-number image in
                // Base64.
                JSONObject json = new JSONObject();
                try {
                    String CardNumBase64 = Base64.encodeToString(BankCardByte, Base64.DEFAULT);

                    json.put("bankName", exBankCardInfo.bankName);
                    json.put("cardName", exBankCardInfo.cardName);
                    json.put("cardType", exBankCardInfo.cardType);
                    json.put("cardNum", exBankCardInfo.cardNum);
                    json.put("validDate", exBankCardInfo.validDate);
                    json.put("cardNumImg", CardNumBase64);

                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
