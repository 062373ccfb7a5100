/*
 * Bridges a Cordova web page to native camera, video, PDF, card-scan, OCR and certificate
 * features. `execute` dispatches on the action string, mostly to `JybOpen2Api`, and answers some
 * actions at once through the call's `CallbackContext`. Actions that start an activity are
 * answered later in `onActivityResult`. There the request code picks how a file path or parcel
 * from the returned Intent is read, Base64-encoded on Cordova's thread pool and sent back as JSON
 * to the stored callback. Shared state sits in the per-call `callbackContext` field, the static
 * fields `isOnlyCamera`, `ChineseType` and `mQsSignFile`, and the static channel fields of
 * `OCRManager`. `takeOcr` fills those channel fields, and `GetSDKData` and `QsSignFile` read them,
 * so `takeOcr` has to come first for those two to carry its values.
 */
package com.evdevan.opensdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cards.CardInfo;
import cards.CardRecoActivity;

import com.file.io.util.FileUtils;
import com.branerio.sdk.facesign.GdcaLoginListener;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.model.IdentityInfo;
import com.evdevan.opensdk.bean.ConvertChsOrChtEvent;
import com.evdevan.opensdk.bean.PreviewPdfBean;
import com.evdevan.opensdk.bean.QsSignFileBean;
import com.evdevan.opensdk.bean.ShowButtonBean;
import com.evdevan.opensdk.bean.ShowProgressBarBean;
import com.evdevan.opensdk.bean.SignPDFBean;
import com.evdevan.opensdk.ocr.OCRManager;
import com.evdevan.opensdk.utils.LogUtils;
import com.evdevan.opensdk.utils.OpenSdkUtils;
import com.evdevan.opensdk.view.JybOpenLoadingDialog;
import com.brirovo.sdk.ChangePwdDialog;
import com.brirovo.sdk.BitmapCompressor;

import exocr.exocrengine.EXIDCardResult;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One plugin instance serves every action; the Cordova handles are stored in `initialize` and
 * refreshed on each `execute`, and each pending result is answered through the `callbackContext`
 * field or a copy of it.
 */
public class JybOpen2CordovaPlugin extends CordovaPlugin {

    /**
     * Written only by the `GetCameraWay` action in this class; it starts false, but that action
     * stores true when the argument object has no `isOnlyCamera` key.
     */
    static public boolean isOnlyCamera = false;
    /**
     * Filled by `qsSignFile` from the first argument object and read field by field in
     * `CAProcess`; it stays null until a `QsSignFile` call parses to a non-null bean.
     */
    public static QsSignFileBean mQsSignFile = null;
    /**
     * Written by `ConvertChsOrCht`; the photo actions pick the traditional prompt only for exactly
     * "cht", so any other value gives the simplified text.
     */
    public static String ChineseType = "chs";  // 默认为简体， cht

    private CordovaWebView cordovaWebView;
    private CordovaInterface cordovaInterface;
    /**
     * Set on each `execute` to the plugin passed in, which through the override below is this
     * instance; `startScanCard` hands it to `openOCRCameraActivity`, and it is null before the
     * first `execute`.
     */
    private CordovaPlugin cordovaPlugin;
    /**
     * Replaced with a new dialog on every `showLoadingDialog`, so `closeLoadingDialog` can only
     * cancel the most recently created one.
     */
    private JybOpenLoadingDialog loading;

    /**
     * Null until the first `execute`. `upLoadImage64ToH5`, `upLoadVideoBase64Code`,
     * `commUpLoadBase64Code` and the scan-result builders read this field when their pool task
     * runs, not when it is posted. `getSDKData`, `commCallBackResult`, `initOCRSSDK` and
     * `qsSignFile` copy it at call time.
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The base class keeps its own `cordova` and `webView`; the copies below are the ones the
        // helper methods of this class use.
        super.initialize(cordova, webView);
        cordovaInterface = cordova;
        cordovaWebView = webView;

    }

    /**
     * Delegates with `this.cordova` and `this`, so the parameter named `webView` in the overload
     * is in practice this plugin, not a web view.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        return this.execute(this.cordova, this, action, args, callbackContext);
    }

    /**
     * Each recognised action returns true and an unknown one returns false, which Cordova reports
     * to the page as an invalid action.
     */
    public boolean execute(CordovaInterface cordova, CordovaPlugin webView, String action, JSONArray args, CallbackContext callbackContext) {
        this.cordovaInterface = cordova;
        this.cordovaPlugin = webView;
        // Every call replaces the stored callback, so results coming back later from activities
        // go to the most recent JavaScript call, not necessarily the one that started the work.
        // The login and signing steps, and the answers sent at once from the pool, keep the
        // callback of their own call.
        this.callbackContext = callbackContext;
        LogUtils.d(action+args.toString());
        /* 设置 appid , 不同的证券商 有不同的 app id*/
        if (TextUtils.equals(action, "setGDCA_APPIDByDifferBroker")) {
            // Answers through `commCallBackResult` with result 1 when `parseAppID` gives a
            // non-empty id and 0 otherwise.
            this.getAppId(args);
            return true;
        }else if(TextUtils.equals(action, "showNavForUserInfoStatusByJYBNative")){ // 个人信息导航栏是否显示
            // Passes this call's callback directly, so the answer cannot be redirected by later
            // calls.
            JybOpen2Api.showNavForUserInfoStatusByJYBNative(callbackContext, cordova, args);
            return true;
        }else if(TextUtils.equals(action, "takeSelfiePhoto")){   // 拍摄自拍照片
            JybOpen2Api.takeSelfiePhota(webView, cordova);
            return true;
        }else if(TextUtils.equals(action, "takeSelfieVideo")){ // 拍摄自拍视频
            // Reads `isCA` and `describe` from the first argument object; `optBoolean` gives false
            // and `optString` gives an empty string when a key is missing.
            String userName = Open2Parser.parseUserName(args);
            boolean isCA = args.optJSONObject(0).optBoolean("isCA");
            String describe = args.optJSONObject(0).optString("describe");
            // The recorded video comes back in `onActivityResult` and is sent to the page from
            // `upLoadVideoBase64Code`.
            JybOpen2Api.takeSelfieVideo(webView, cordova, userName, isCA, describe);
            return true;
        }else if(TextUtils.equals(action, "reviewSelfieVideo")){  // 回顾视频
            JybOpen2Api.reviewSelfieVideo(cordova);
            return true;
        } else if(TextUtils.equals(action, "hasCachePDFProtocolFile")){ // 是否有Pdf缓存
            // Answers {result, msg} with 1 when the named protocol PDF is already cached and 0
            // when it is not.
            this.isHasCachePDFProtocolFile(cordova.getActivity(), args);
            return true;
        }else if(TextUtils.equals(action, "previewDelayProtocolPDFByJYBNative")){
            return true;
        } else if(TextUtils.equals(action, "previewProtocolPDFByJYBNative")){
            // When parsing yields null, no preview starts and no answer is sent to the page.
            PreviewPdfBean pdfBean = Open2Parser.parsePreviewProtocolPDF(args);
            if(pdfBean!=null){
                JybOpen2Api.previewProtocolPDFChina(cordova,webView, pdfBean);
            }
            return true;
        }  else if(TextUtils.equals(action, "previewPDFByJYBNative")){
            SignPDFBean pdfBean = Open2Parser.parseSignPdfBean(args);
            if(pdfBean!=null)JybOpen2Api.startPreviewSignPDFActivity(1,pdfBean,cordova,webView);
            return true;
        } else if(TextUtils.equals(action, "previewHKPDFByJYBNative")){
            JybOpen2Api.openHKPDFPreview(cordova, webView, args);
            return true;
        }else if(TextUtils.equals(action, "downloadCertificate")){
            // 空函数
            return true;
        }else if(TextUtils.equals(action, "getSignaturePicByJYBNative")){
            JybOpen2Api.startSignaturePicActivity(cordova, webView, args);
            return true;
        }else if(TextUtils.equals(action, "signPdf")){
            return true;
        }else if(TextUtils.equals(action, "scanMainlandFontCardInfoByJYBNative")){//大陆扫描
            // true asks for the front side of the mainland card, false for the back side.
            this.startScanCard(cordova,true);
            return true;
        }else if(TextUtils.equals(action, "scanMainlandBackCardInfoByJYBNative")){
            this.startScanCard(cordova,false);
            return true;
        }else if(TextUtils.equals(action, "scanHKCardInfoByJYBNative")){
            JybOpen2Api.startScanHK(cordova, webView);
            return true;
        }
        /* 获取名片 获取照片*/
        else if(TextUtils.equals(action, "takeCallingCardPicByJYBNative")){
            // The prompt language follows `ChineseType` as it stands at this call, so
            // `ConvertChsOrCht` must run first to switch it.
            String title = null;
            if(ChineseType.equals("cht")){
                title = "請保持手機鏡頭與拍攝圖片平行，拍攝時請避免反光";
            }else {
                title = "请保持手机镜头与拍摄图片平行，拍摄时请避免反光";
            }
            /* 700 名片业务 */
            JybOpen2Api.takePhoto(cordova,webView,title,700);
            return true;
        }else if(TextUtils.equals(action, "takeAddressPicByJYBNative")){
            String title = null;
            if(ChineseType.equals("cht")){
                title = "請保持手機鏡頭與拍攝圖片平行，拍攝時請避免反光";
            }else {
                title = "请保持手机镜头与拍摄图片平行，拍摄时请避免反光";
            }
            /* 600 地址本*/
            JybOpen2Api.takePhoto(cordova,webView,title,600);
            return true;
        }else if(TextUtils.equals(action, "backToHKBrokerListByJYBNative")){
            // Finishes the activity hosting the web view; no answer is sent.
            cordova.getActivity().finish();
            return true;
        }else if(TextUtils.equals(action, "showWebInfoByJYBNative")){
            JybOpen2Api.showWebInfoByJYBNative(cordova,webView,args);
            return true;
        }else if(TextUtils.equals(action, "acquireJYBVersion")){
            JybOpen2Api.acquireJYBVersion(cordova, callbackContext);
            return true;
        }else if(TextUtils.equals(action, "takeHKCardPicByJYBNative")){
            // The title comes from the page; a missing `HKCardTitle` key gives an empty title.
            // Request code 2500 returns the photo under `HKCardPic`.
            String title = args.optJSONObject(0).optString("HKCardTitle");
            /* 2500 港股 */
            JybOpen2Api.takePhoto(cordova,webView, title ,2500);
            return true;
        }else if(TextUtils.equals(action, "GetSDKData")){
            // 获取sdk data
            getSDKData(cordova, webView, args);
            return true;
        }else if(TextUtils.equals(action, "QsSignFile")){
            Log.d("GDCA","Api_QsSignFile");
            qsSignFile(cordova, webView, args);
            return true;
        }else if(TextUtils.equals(action, "UploadVideoOrSign")){
            return true;
        }else if(TextUtils.equals(action, "GetCameraWay")){
            // Only stored here; no answer is sent to the page for this action.
            isOnlyCamera = args.optJSONObject(0).optBoolean("isOnlyCamera", true);
            return true;
        } else if(TextUtils.equals(action, "BackButtonDisplay")){
            boolean isShow = args.optJSONObject(0).optBoolean("show", true);
            // These display actions only post an event on the default EventBus and send nothing
            // back to the page.
            EventBus.getDefault().post(new ShowButtonBean(isShow));
            return true;
        }else if(TextUtils.equals(action, "ConvertChsOrCht")){
            // Stored before the event is posted, so subscribers and later photo prompts see the
            // new value; a missing `typ` key resets it to "chs".
            ChineseType = args.optJSONObject(0).optString("typ", "chs");
            EventBus.getDefault().post(new ConvertChsOrChtEvent(ChineseType));
            return true;
        } else if(TextUtils.equals(action, "ProgressBarDisplay")){
            boolean isShow = args.optJSONObject(0).optBoolean("show", true);
            EventBus.getDefault().post(new ShowProgressBarBean(isShow));
            return true;
        }else if(TextUtils.equals(action, "takeOcr")){
            // The three values go into static `OCRManager` fields so `getSDKData`, `qsSignFile`
            // and `upLoadVideoBase64Code` can read them later.
            OCRManager.channelCode = args.optJSONObject(0).optString("i");
            OCRManager.channelKey = args.optJSONObject(0).optString("s");
            OCRManager.mIsProduct = args.optJSONObject(0).optBoolean("m");
            LogUtils.d(OCRManager.channelCode);
            // Uses `cordovaInterface` just refreshed above; the login outcome decides whether a
            // later `QsSignFile` can skip logging in.
            initOCRSSDK(cordovaInterface.getActivity().getApplication(),OCRManager.channelCode, OCRManager.channelKey);
            return true;
        }

        return false;
    }

    /**
     * The task goes through the pool only to hop back onto the UI thread, where the OCR camera
     * activity is started; the scan result reaches this plugin later as an activity result.
     */
    private void startScanCard(final CordovaInterface cordovaInterface, final boolean isFront){

        Runnable mLoadCardViewTask = new Runnable() {
            public void run() {
                cordovaInterface.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        JybOpen2Api.openOCRCameraActivity(cordovaInterface, cordovaPlugin, isFront);
                    }
                });
            }
        };
        ExecutorService threadPool = cordovaInterface.getThreadPool();
        threadPool.execute(mLoadCardViewTask);

    }

    /**
     * Returns the front of a scanned mainland card. The two images are compressed on the calling
     * thread; the JSON and Base64 work is done on the pool. If a JSONException occurs, no answer
     * is sent and the engine is left running.
     */
    private void idCardFrontScanSuccess(EXIDCardResult recFrontResult) {
        final EXIDCardResult cardResult = recFrontResult;
        final JSONObject jsonObject = new JSONObject();
        // When cardResult.name is null, the page gets an empty object as success instead of an error.
        if (cardResult.name == null) {
            Log.e("RecFrontResult", "false");
            callbackContext.success(jsonObject);
        } else {
            // `faceBytes` comes from the cropped face image and `frontBytes` from the full card
            // image; both become Base64 fields of the answer.
            final byte[] faceBytes, frontBytes;
            faceBytes = BitmapCompressor.compressBitmap(cardResult.getFaceImage());
            frontBytes = BitmapCompressor.compressFromBytes(cardResult.cardImage);
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String frontFullImg = Base64.encodeToString(frontBytes, Base64.DEFAULT);
                        String img = Base64.encodeToString(faceBytes, Base64.DEFAULT);
                        jsonObject.put("code", cardResult.cardnum);
                        jsonObject.put("name", cardResult.name);
                        jsonObject.put("gender", cardResult.sex);
                        jsonObject.put("nation", cardResult.nation);
                        jsonObject.put("birth", cardResult.birth);
                        jsonObject.put("address", cardResult.address);
                        jsonObject.put("frontFullImg", frontFullImg);
                        jsonObject.put("faceImg", img);
                        jsonObject.put("result", 1);
                        jsonObject.put("msg", "扫描成功");
                        callbackContext.success(jsonObject);
                        // The engine is finished only after the answer is sent.
                        exocr.engine.EngineManager.getInstance().finishEngine();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Same pattern as the front scan, but only the card image is compressed and the answer carries
     * the issuing office and validity.
     */
    private void idCardBackScanSuccess(EXIDCardResult exidCardResult) {
        final EXIDCardResult cardResult = exidCardResult;
        final JSONObject jsonObject = new JSONObject();
        // When cardResult.validdate is null, the page gets an empty object as success.
        if (cardResult.validdate == null) {
            Log.e("RecBackResult", "false");
            callbackContext.success(jsonObject);
        } else {
            final byte[] frontBytes;
            frontBytes = BitmapCompressor.compressFromBytes(cardResult.cardImage);
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Despite the variable name, this is the Base64 of the compressed card image
                    // from this back-side scan.
                    String backFullImg = Base64.encodeToString(frontBytes, Base64.DEFAULT);
                    try {
                        jsonObject.put("issue", cardResult.office);
                        jsonObject.put("valid", cardResult.validdate);
                        jsonObject.put("backFullImg", backFullImg);
                        jsonObject.put("result", 1);
                        jsonObject.put("msg", "扫描成功");

                        callbackContext.success(jsonObject);
                        exocr.engine.EngineManager.getInstance().finishEngine();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Example: when `parseAppID` yields a non-empty id, the page gets {result:1, msg:"成功"}; when
     * it yields an empty string, it gets {result:0, msg:"获取appid失败"}.
     */
    private void getAppId(JSONArray args){
        if(!TextUtils.isEmpty(Open2Parser.parseAppID(args))) {
            commCallBackResult(1, "成功");
        }else {
            commCallBackResult(0, "获取appid失败");
        }
    }

    /*拿sdkAppid 和 sdkAuthCode*/
    public void getSDKData(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args){
        final JSONObject result = new JSONObject();
        // Copied now, so the answer goes to this `GetSDKData` call even if another action replaces
        // the field before the pool task runs.
        final CallbackContext callbackContext = this.callbackContext;

        ExecutorService threadPool = cordova.getThreadPool();
        Runnable mLoadControllerTask = new Runnable() {
            @Override
            public void run() {
                try {
                    result.put("SDKAppid", OCRManager.channelCode);
                    result.put("SDKAuthCode", OCRManager.channelKey);
                    if (callbackContext != null) {
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        threadPool.execute(mLoadControllerTask);
    }

    //初始化
    public void initOCRSSDK(Application application,String appID,String sign){
        // Captured so the login listener, which may fire much later, answers the `takeOcr` call
        // that started it.
        final CallbackContext loginCallback = callbackContext;
        /*需要使用正式版本，请调用以下接口*/
        SdkManager.setPublicSite(OCRManager.mIsProduct);

        //设置导航栏颜色
        SdkManager.setNavBarColor("#ff308FFF");

        SdkManager.init(cordovaInterface.getActivity().getApplication(),appID,sign);
        LogUtils.d("packageName:"+ cordovaInterface.getActivity().getApplication().getPackageName());

        SdkManager.getInstance().checkLogin(cordovaInterface.getActivity().getApplication(), new GdcaLoginListener() {
            @Override
            public void onLoginSuccess(int i) {
                LogUtils.d("onLoginSuccess"+i);
                OCRManager.getInstance().setIsCheckLogin(true);
                Log.d("GDCA","CAProcess:2");

            }
            @Override
            public void onLoginError(int code, String msg) {
                LogUtils.d("onLoginError"+code + msg);
                commCallBack(loginCallback, 0,code,"checkLogin",msg);
            }
        });
    }

    /**
     * Parses the first argument object into `mQsSignFile`, then goes straight to `CAProcess` if an
     * earlier login succeeded, or initialises and logs in first. When the arguments are null or
     * the bean parses to null, nothing is sent back.
     */
    public void qsSignFile(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args){
        // Captured before any asynchronous step, so both the login failure and the `CAProcess`
        // answers go to this `QsSignFile` call.
        final CallbackContext signCallback = callbackContext;
        if(args!=null){
            mQsSignFile = (QsSignFileBean)OpenSdkUtils.jsonToBean(args.optJSONObject(0).toString(),QsSignFileBean.class);
            if(mQsSignFile!=null){
                // The flag is set by a successful login either in `initOCRSSDK` or in the branch
                // below.
                if(OCRManager.getInstance().isCheckLogin()) {
                    this.CAProcess(signCallback);
                    Log.d("GDCA","CAProcess:1");
                }else {

                    /*需要使用正式版本，请调用以下接口*/
                    SdkManager.setPublicSite(OCRManager.mIsProduct);

                    // Uses the channel code and key stored by `takeOcr`; without that call they
                    // hold whatever `OCRManager` held before.
                    SdkManager.init(cordova.getActivity().getApplication(),OCRManager.channelCode,OCRManager.channelKey);
                    LogUtils.d("packageName:"+ cordova.getActivity().getApplication().getPackageName());
                    SdkManager.getInstance().checkLogin(cordova.getActivity().getApplication(), new GdcaLoginListener() {
                        @Override
                        public void onLoginSuccess(int i) {
                            LogUtils.d("onLoginSuccess"+i);
                            OCRManager.getInstance().setIsCheckLogin(true);
                            Log.d("GDCA","CAProcess:2");
                            // The certificate steps run only after this login succeeds.
                            CAProcess(signCallback);

                        }
                        @Override
                        public void onLoginError(int code, String msg) {
                            LogUtils.d("onLoginError"+code + msg);
                            // A login failure stops the flow here; the page gets result 0 with the
                            // SDK's code and message under function "checkLogin".
                            commCallBack(signCallback, 0,code, "checkLogin",msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Two steps in a fixed order: the certificate is created first, and the signing call runs only
     * inside its success callback. Each failure reports its own function name, "createCert" or
     * "qsSignFile", so the page can tell which step failed. Reads mQsSignFile, so qsSignFile must
     * have set it. Answers go to the callback given, that of the QsSignFile call.
     */
    public void CAProcess(final CallbackContext callbackContext){
        Log.d("GDCA","CAProcess");
        // All later steps read `mQsSignFile` when their callbacks run, so a newer `QsSignFile`
        // call that replaces the bean in between changes the values used.
        SdkManager.getInstance().createCert(cordovaInterface.getActivity(), mQsSignFile.voucherId, 0, "QS1", new GdcaResultListener() {
            @Override
            public void onResultSuccess(String s) {
                Log.d("GDCA","createCertSuccess:"+s);
                // Every argument except the activity, the true flag and the listener comes from
                // the bean parsed by `qsSignFile`.
                SdkManager.getInstance().a(cordovaInterface.getActivity(), mQsSignFile.voucherId, mQsSignFile.clientId, mQsSignFile.tranSeq, mQsSignFile.appId, mQsSignFile.pdfId, mQsSignFile.stampImg, mQsSignFile.signPosition, true, new GdcaResultListener() {
                    @Override
                    public void onResultSuccess(String s) {
                        // On success the page gets {result:1, code:0, function:"qsSignFile",
                        // msg:""}.
                        commCallBack(callbackContext, 1, 0, "qsSignFile","");
                        Log.d("GDCA","qsSignFileSuccess:"+s);
                    }
                    @Override
                    public void onResultError(int code, String msg) {
                        commCallBack(callbackContext, 0, code, "qsSignFile",msg);
                        Log.d("GDCA","qsSignFilecode:"+code+",msg:"+msg);
                    }
                });
            }
            @Override
            public void onResultError(int code, String msg) {
                commCallBack(callbackContext, 0, code, "createCert",msg);
                Log.d("GDCA","createCertcode:"+code+",msg:"+msg);
            }
        });
    }

    /**
     * Answers only when `args` is null, with result 0, code 0 and empty function and message; with
     * non-null args nothing is sent.
     */
    public void uploadVideoOrSign(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args){
        if(args==null){
            commCallBack(callbackContext, 0, 0, "","");
        }
    }

    /**
     * Every result from this method has the shape {result, code, function, msg}; result 1 means
     * success. It is sent from the pool to the callback given, and dropped when that is null.
     */
    private void commCallBack(final CallbackContext callbackContext, final int result, final int code,final String function,final String msg){
        final JSONObject resultobj = new JSONObject();
        Runnable mLoadControllerTask = new Runnable() {
            public void run() {

                try {
                    resultobj.put("result", result);
                    resultobj.put("code", code);
                    resultobj.put("function", function);
                    resultobj.put("msg", msg);
                    if (callbackContext != null) {
                        callbackContext.success(resultobj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The answer is built and sent on Cordova's pool rather than on the calling thread.
        ExecutorService threadPool = cordovaInterface.getThreadPool();
        threadPool.execute(mLoadControllerTask);
    }

    /**
     * Sends {result, msg}, where the `code` parameter becomes `result`. Example: a cached PDF
     * gives {result:1, msg:"pdf已存在"}. The callback is copied at call time, so a later `execute`
     * does not redirect the answer.
     */
    private void commCallBackResult(int code,String msg){
        final JSONObject result = new JSONObject();
        final CallbackContext callbackContext = this.callbackContext;
        Runnable mLoadControllerTask = new Runnable() {
            public void run() {

                try {
                    result.put("result", code);
                    result.put("msg", msg);
                    if (callbackContext != null) {
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ExecutorService threadPool = cordovaInterface.getThreadPool();
        threadPool.execute(mLoadControllerTask);
    }

    /**
     * Reads the photo file on the pool and answers {selfiePhoto: Base64}, then deletes the file.
     * An empty path returns with no answer. On a JSONException the answer is not sent and the file
     * is kept.
     */
    private void upLoadImage64ToH5(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject();
            Runnable mLoadControllerTask = new Runnable() {
                public void run() {
                    try {
                        byte[] bytes = FileUtils.readBytes(path);
                        String selfiePhoto = ChangePwdDialog.encodeBase64(bytes);
                        jsonObject.put("selfiePhoto",selfiePhoto);
                        callbackContext.success(jsonObject);
                        //删除
                        File file = new File(path);
                        // Deleted only after the answer has been sent, so the Base64 text already
                        // holds the data.
                        file.delete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            ExecutorService threadPool = cordovaInterface.getThreadPool();
            threadPool.execute(mLoadControllerTask);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*视频 base64返回*/
    private String resPath = null;
    /**
     * Answers {videoPhoto, videoData, SDKAppid, SDKAuthCode}, so the page receives the video, one
     * image from it and the `takeOcr` channel values in one object. Any exception leaves the page
     * without an answer and the file in place.
     */
    private void upLoadVideoBase64Code(final String resPath) {
        if (TextUtils.isEmpty(resPath)) {
            return;
        }
        final JSONObject videoJson = new JSONObject();
        LogUtils.d(new Date().toString());
        Runnable mLoadControllerTask = new Runnable() {
            public void run() {
                try {
                    String videoData = ChangePwdDialog.encodeBase64(FileUtils.readBytes(resPath));
                    // The image is taken from the video file by `OpenSdkUtils.getVideoImage` and
                    // turned into bytes before Base64 encoding.
                    byte[] videoPhotoByte = OpenSdkUtils.Bitmap2Bytes(OpenSdkUtils.getVideoImage(resPath));
                    String videoPhoto = ChangePwdDialog.encodeBase64(videoPhotoByte);
                    videoJson.put("videoPhoto", videoPhoto);
                    videoJson.put("videoData", videoData);
                    videoJson.put("SDKAppid", OCRManager.channelCode);
                    videoJson.put("SDKAuthCode", OCRManager.channelKey);
                    callbackContext.success(videoJson);
                    //删除
                    File file = new File(resPath);
                    file.delete();
                    LogUtils.d(new Date().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ExecutorService threadPool = cordovaInterface.getThreadPool();
        threadPool.execute(mLoadControllerTask);

    }

    /**
     * Encodes a scaled bitmap of the file under the key given by `callBackParam`, together with
     * result 1. Example: request code 600 yields {addressPic: Base64, result:1, msg:"手写签名成功"}; the
     * same message is used for every key.
     */
    private void commUpLoadBase64Code(final String resPath, final  String callBackParam ) {
        if (TextUtils.isEmpty(resPath)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject();

            Runnable mLoadControllerTask = new Runnable() {
                public void run() {
                    try {

                        // The bitmap is scaled from the file path first, then turned into bytes
                        // with 80 as the second argument, where the ID-card branch passes 100.
                        String bocode = ChangePwdDialog.encodeBase64(OpenSdkUtils.Bitmap2Bytes(OpenSdkUtils.getBitmapScaledByFilePath(resPath), 80));
                        jsonObject.put(callBackParam, bocode);
                        jsonObject.put("result", 1);
                        jsonObject.put("msg","手写签名成功");
                        //删除
                        File file = new File(resPath);
                        // Here the file is deleted before the answer is sent, unlike the selfie
                        // and video helpers.
                        file.delete();

                        callbackContext.success(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            ExecutorService threadPool = cordovaInterface.getThreadPool();
            threadPool.execute(mLoadControllerTask);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.d("onActivityResult cordovaOlugin  "+ requestCode);
        if(resultCode == Activity.RESULT_OK || resultCode == 150) { // 150: the card scan
            if (requestCode == 100) {
                // Request code 100 carries `photo_path` and is answered as `selfiePhoto`.
                resPath = intent.getStringExtra("photo_path");
                upLoadImage64ToH5(resPath);
            } else if (requestCode == 250) {
                // Request code 250 carries `videoPath` and is answered with video data, a video
                // image and the channel values.
                resPath = intent.getStringExtra("videoPath");
                upLoadVideoBase64Code(resPath);
            } else if (requestCode == 400) {
                // Request code 400 carries `signpath` and is answered under the key
                // `signaturePic`.
                resPath = intent.getStringExtra("signpath");
                commUpLoadBase64Code(resPath, "signaturePic");
            }else if (requestCode == 500) {  // 港股扫描
                // The card data arrives as a Parcelable under this key; when it is absent, nothing
                // is sent back.
                CardInfo cardInfo = intent.getParcelableExtra("exocr.cards.scanResult");
                if(cardInfo!=null) {
                    setHKScanIDResult(cardInfo);
                }
            }else if (requestCode == 600) {  // 地址簿
                resPath = intent.getStringExtra("photo_path");
                commUpLoadBase64Code(resPath, "addressPic");
            }else if (requestCode == 700) {  // 名片业务
                resPath = intent.getStringExtra("photo_path");
                commUpLoadBase64Code(resPath, "callingCardPic");
            }else if (requestCode == 2500) {  // 港股
                resPath = intent.getStringExtra("photo_path");
                commUpLoadBase64Code(resPath, "HKCardPic");
            }else if (requestCode == 800) {
                // Request code 800 passes the activity's own `result` and `msg` extras through; a
                // missing `result` extra becomes -1.
                commCallBackResult(intent.getIntExtra("result",-1),intent.getStringExtra("msg"));
            }else if (requestCode == 1000
                    || requestCode == 2000) {  // 身份证正面 / 反面照片
                resPath = intent.getStringExtra("photo_path");
                LogUtils.d(resPath);
                // The dialog is shown before the pool task starts, and the task closes it when
                // `ocrUpCard` returns.
                showLoadingDialog();
                ExecutorService threadPool = cordovaInterface.getThreadPool();
                Runnable mLoadControllerTask = new Runnable() {
                    public void run() {
                        // Runs on the pool because decoding, scaling and encoding the photo is
                        // slow; `requestCode` is captured so `ocrUpCard` knows the side.
                        String bocode = ChangePwdDialog.encodeBase64(OpenSdkUtils.Bitmap2Bytes(OpenSdkUtils.getBitmapScaledByFilePath(resPath), 100));
                        ocrUpCard(bocode, requestCode);
                        closeLoadingDialog();
                    }
                };
                threadPool.execute(mLoadControllerTask);
            }
        }
    }

    /**
     * Starts at 0; `ocrUpCard` sets it to 1 when the photo came with request code 2000.
     */
    int scanType = 0;
    /**
     * Its only effect in this class is setting `scanType` for request code 2000; the photo string
     * passed in is not used here.
     */
    private void ocrUpCard(final String imgBase64, final int requestCode){

        if(requestCode == 2000 ){
            scanType = 1;
        }

    }

    /**
     * An empty validity period yields an empty object sent as success. Otherwise the pool builds
     * {issue, valid, backFullImg, result:1, msg}. Any exception there sends no answer.
     */
    private void ocrCardBackScanSuccess(String base64Code, IdentityInfo identityInfo) {
        final String imgBase64 = base64Code;
        final IdentityInfo identityInfovar = identityInfo;
        final JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(identityInfo.getVaild_priod())) {
            callbackContext.success(jsonObject);
        } else {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        jsonObject.put("issue", identityInfovar.getIssue_authority());
                        String valId = identityInfovar.getVaild_priod();
                        LogUtils.d(valId);
                        // `replace` removes every dot, e.g. "2015.01.01-2035.01.01" becomes
                        // "20150101-20350101".
                        if(valId.contains(".")){
                            valId = valId.replace(".","");
                        }
                        jsonObject.put("valid",valId);
                        jsonObject.put("backFullImg", imgBase64);
                        jsonObject.put("result", 1);
                        jsonObject.put("msg", "扫描成功");
                        LogUtils.d(jsonObject.toString());
                        callbackContext.success(jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * An empty name yields an empty object sent as success. Otherwise the pool task builds the
     * front-side fields and reformats the birthday. Each call makes its own two formatters, used
     * only by its own task.
     */
    private void ocrCardFrontScanSuccess(String base64Code, IdentityInfo identityInfo) {
        final String imgBase64 = base64Code;
        final IdentityInfo identityInfovar = identityInfo;
        final JSONObject jsonObject = new JSONObject();
        final DateFormat hzformat = new SimpleDateFormat("yyyy年MM月dd日");
        final DateFormat yyFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(identityInfo.getName())) {
            LogUtils.d("ocrCardFrontScanSuccess false");
            callbackContext.success(jsonObject);
        } else {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        jsonObject.put("code", identityInfovar.getCertid());
                        jsonObject.put("name", identityInfovar.getName());
                        jsonObject.put("gender", identityInfovar.getSex());
                        jsonObject.put("nation", identityInfovar.getFork());
                        String birthF = identityInfovar.getBirthday();
                        LogUtils.d(birthF);
                        // Example: "1990年05月07日" parses and is rewritten as "1990-05-07". A
                        // birthday that does not match the pattern throws, so the catch below
                        // drops the whole answer.
                        Date myDate = hzformat.parse(birthF);
                        birthF = yyFormat.format(myDate);
                        LogUtils.d(birthF);
                        jsonObject.put("birth", birthF);
                        jsonObject.put("address", identityInfovar.getAddress());
                        jsonObject.put("frontFullImg", imgBase64);
                        // This source gives no face image, so the key is sent with an empty string
                        // to keep the answer's shape.
                        jsonObject.put("faceImg", ""); // 得不到

                        jsonObject.put("result", 1);
                        jsonObject.put("msg", "扫描成功");
                        LogUtils.d(jsonObject.toString());
                        callbackContext.success(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds {cardType, items:[{itemID, keyword, text}], cardImg} from the scan. The image comes
     * from the static `CardRecoActivity.bitmapToSend`; when that is null, a toast is shown and
     * `cardImg` is an empty string.
     */
    private void setHKScanIDResult(CardInfo h5CardInfo){
        JSONObject jsonCardInfo = new JSONObject();
        try {
            jsonCardInfo.put("cardType", h5CardInfo.cardType);
            JSONArray jsonRecoItems = new JSONArray();  // 证件的关键信息数组
            // One JSON object per recognised item, in the list's order; an empty list gives an
            // empty `items` array.
            for (int i = 0; i < h5CardInfo.recoItems.size(); i++) {
                JSONObject jsonRecoItem = new JSONObject();
                jsonRecoItem.put("itemID", h5CardInfo.recoItems.get(i).itemId);
                jsonRecoItem.put("keyword", h5CardInfo.recoItems.get(i).keyWord);
                jsonRecoItem.put("text", h5CardInfo.recoItems.get(i).ocrText);
                jsonRecoItems.put(jsonRecoItem);
            }
            jsonCardInfo.put("items", jsonRecoItems);


            String backFullImg = "";
            if (CardRecoActivity.bitmapToSend != null) {
                final byte[] frontBytes;
                frontBytes = BitmapCompressor.compressBitmap(CardRecoActivity.bitmapToSend);
                backFullImg = Base64.encodeToString(frontBytes, Base64.DEFAULT);
            }else {
                Toast.makeText(cordovaInterface.getActivity(),"图片为空", Toast.LENGTH_SHORT).show();
            }
            // 检测后的图片
            jsonCardInfo.put("cardImg", backFullImg);

            callbackContext.success(jsonCardInfo);
            // Cleared after sending, so a later scan without a bitmap does not resend this image;
            // if a JSONException occurs first, the bitmap is not cleared.
            CardRecoActivity.bitmapToSend = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* -----------输入：jsonData-------------
     * jsonData :{ "protocol_FileName":..., "protocolTitle":... }
     */
    private void isHasCachePDFProtocolFile(Context context, JSONArray args) {
        try {
            JSONObject jsonData = args.optJSONObject(0);
            if (jsonData != null) {
                // `optString` gives an empty name when the key is missing, and that name is still
                // checked against the cache.
                String protocol_FileName = jsonData.optString("protocol_FileName");
                String protocolTitle = jsonData.optString("protocolTitle");
                int hasCachePDFProtocolFile = 0;
                if(OpenSdkUtils.isHasCachePDFProtocolFile(context, protocol_FileName)){
                    hasCachePDFProtocolFile = 1;
                }
                LogUtils.d("hasCachePDFProtocolFile" + (hasCachePDFProtocolFile == 1));
                commCallBackResult(hasCachePDFProtocolFile, hasCachePDFProtocolFile == 1 ? "pdf已存在":"不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //显示loading
    protected void showLoadingDialog(){
        // Runs on the UI thread because dialogs must be created and shown there; each call
        // replaces `loading` with a new dialog.
        cordovaInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = new JybOpenLoadingDialog(cordovaInterface.getActivity());
                if (!loading.isShowing()) {
                    loading.show();
                }
            }
        });

    }

    //隐藏
    protected void closeLoadingDialog(){
        // Posted to the UI thread because it is called from a pool task; the null check covers a
        // close before any dialog was created.
        cordovaInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null)
                    loading.cancel();
            }
        });
    }
}
