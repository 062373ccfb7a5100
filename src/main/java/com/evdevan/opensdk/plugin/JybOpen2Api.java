/*
 * Static entry points that turn the account-opening page's plugin calls into native screens. Most
 * calls start an activity through cordova.startActivityForResult with the plugin as receiver, so
 * the result reaches that plugin's onActivityResult under the chosen request code. Every photo and
 * video capture goes through capture, and the calls differ only in the video flag, the toast text
 * and the code. The PDF screens read their document from the static JybOpenConstants.pdf_base64,
 * so it must be set before the activity starts. The nav-button call answers through EventBus, and
 * the version call answers the callback directly.
 */
package com.evdevan.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evdevan.opensdk.bean.PreviewPdfBean;
import com.evdevan.opensdk.bean.ShowButtonBean;
import com.evdevan.opensdk.bean.SignPDFBean;
import com.evdevan.opensdk.ui2.JybOpenSignatureActivity2;
import com.evdevan.opensdk.ui2.Open2PDFActivity;
import com.evdevan.opensdk.ui2.OpenCaptureActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cards.CardConfigLoader;
import cards.CardRecoActivity;

/**
 * The native screens the account-opening page opens through JybOpen2CordovaPlugin. Each result comes
 * back to the plugin's onActivityResult under the request code the plugin expects: 100 selfie photo,
 * 250 selfie video, 400 signature, 500 Hong Kong ID scan, 800 PDF confirmation, 1000/2000 ID card
 * front/back photo, and the caller's code for other photos.
 */
public class JybOpen2Api {

    public static void showNavForUserInfoStatusByJYBNative(CallbackContext callbackContext, CordovaInterface cordova,
                                                           JSONArray args) {
        // A missing argument object or a missing "show" key shows the buttons, because optBoolean
        // defaults to true here; only an explicit false hides them.
        JSONObject data = args.optJSONObject(0);
        EventBus.getDefault().post(new ShowButtonBean(data == null || data.optBoolean("show", true)));
        // The page gets success as soon as the event is posted, without waiting for any screen to
        // react to the ShowButtonBean.
        callbackContext.success();
    }

    public static void takeSelfiePhota(CordovaPlugin plugin, CordovaInterface cordova) {
        // With no title no toast appears; the photo comes back under request code 100.
        capture(cordova, plugin, false, null, 100);
    }

    /** The name and description are shown to the user while recording. */
    public static void takeSelfieVideo(CordovaPlugin plugin, CordovaInterface cordova, String userName, boolean isCA,
                                       String describe) {
        // A non-empty description is the toast text; otherwise the user name is. For example,
        // describe "" and userName "A" shows "A". isCA does not reach the capture screen.
        capture(cordova, plugin, true, TextUtils.isEmpty(describe) ? userName : describe, 250);
    }

    public static void reviewSelfieVideo(CordovaInterface cordova) {
        // The path is static, so it only exists while this process lives. Nothing opens when no
        // video was recorded or its file has been removed.
        String path = OpenCaptureActivity.lastVideoPath;
        if (path != null && new File(path).exists()) {
            Activity activity = cordova.getActivity();
            // The video is shared through the same FileProvider authority that OpenCaptureActivity
            // writes through, and the viewer app gets read permission on that URI only.
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".jybopen.fileprovider",
                            new File(path)), "video/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    public static void previewProtocolPDFChina(CordovaInterface cordova, CordovaPlugin plugin, PreviewPdfBean bean) {
        // This is set before the intent starts because the PDF screen takes the Base64 from this
        // static field rather than from an extra.
        JybOpenConstants.pdf_base64 = bean.pdfBase64;
        Intent intent = new Intent(cordova.getActivity(), Open2PDFActivity.class)
                .putExtra(Open2PDFActivity.PDF_TYPE, Open2PDFActivity.PDF_TYPE_PROTOCOLPDF)
                .putExtra(Open2PDFActivity.PDF_PROTOCOL_FILENAME, bean.protocolFileName)
                .putExtra(Open2PDFActivity.PDF_TITLE, bean.title)
                .putExtra(Open2PDFActivity.PDF_ISMINZHONG, bean.isMinzhong)
                .putExtra(Open2PDFActivity.PDF_MINZHONGINFO, bean.minZhongInfo);
        // Request code 800 is shared with startPreviewSignPDFActivity.
        cordova.startActivityForResult(plugin, intent, 800);
    }

    /**
     * pdfType selects the mode of Open2PDFActivity. The bean itself goes in as an extra, so
     * SignPDFBean must be Parcelable or Serializable, and its Base64 also goes through the static
     * field.
     */
    public static void startPreviewSignPDFActivity(int pdfType, SignPDFBean bean, CordovaInterface cordova,
                                                   CordovaPlugin plugin) {
        JybOpenConstants.pdf_base64 = bean.pdfBase64;
        Intent intent = new Intent(cordova.getActivity(), Open2PDFActivity.class)
                .putExtra(Open2PDFActivity.PDF_TYPE, pdfType)
                .putExtra(Open2PDFActivity.PDF_SIGN_INFO, bean)
                .putExtra(Open2PDFActivity.PDF_TITLE, bean.title);
        cordova.startActivityForResult(plugin, intent, 800);
    }

    public static void openHKPDFPreview(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args) {
        // The parser returns null when there is no object or no pdf. In that case no screen opens
        // and no result or callback comes from here.
        SignPDFBean bean = Open2Parser.parseSignPdfBean(args);
        if (bean != null) {
            startPreviewSignPDFActivity(Open2PDFActivity.PDF_TYPE_SIGN, bean, cordova, plugin);
        }
    }

    public static void startSignaturePicActivity(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        Intent intent = new Intent(cordova.getActivity(), JybOpenSignatureActivity2.class);
        // Without an argument object, no broker info is sent. With an object but no key, optString
        // sends an empty string.
        if (data != null) {
            intent.putExtra(JybOpenSignatureActivity2.INTENT_BROKERSIGNATUREINFO, data.optString("brokerSignatureInfo"));
        }
        cordova.startActivityForResult(plugin, intent, 400);
    }

    /** Scans a Hong Kong ID card: the first card type of assets/cardtype.xml. */
    public static void startScanHK(CordovaInterface cordova, CordovaPlugin plugin) {
        // The card types are read from cardtype.xml in the app's assets each time this is called.
        CardConfigLoader loader = new CardConfigLoader(cordova.getActivity());
        loader.loadConfig("cardtype.xml");
        // The types are copied into a list so that the first one can be taken by index in the
        // loader's order.
        List<String> typeIds = new ArrayList<>(loader.getTypeIds());
        // When no card type is configured, nothing opens and the plugin gets no result for code
        // 500.
        if (typeIds.isEmpty()) {
            return;
        }
        Intent intent = new Intent(cordova.getActivity(), CardRecoActivity.class)
                .putExtra("exocr.cards.recoRequest", loader.getConfig(typeIds.get(0)));
        cordova.startActivityForResult(plugin, intent, 500);
    }

    public static void takePhoto(CordovaInterface cordova, CordovaPlugin plugin, String title, int requestCode) {
        capture(cordova, plugin, false, title, requestCode);
    }

    public static void openOCRCameraActivity(CordovaInterface cordova, CordovaPlugin plugin, boolean isFront) {
        // The front and back photos are told apart only by request code 1000 or 2000.
        capture(cordova, plugin, false, null, isFront ? 1000 : 2000);
    }

    /** Opens the page's address ({url}) in the browser. */
    public static void showWebInfoByJYBNative(CordovaInterface cordova, CordovaPlugin plugin, JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        // A missing object or url key gives "", and an empty url opens nothing. Uri.parse does not
        // validate, and startActivity throws ActivityNotFoundException when no app handles the
        // URL.
        String url = data == null ? "" : data.optString("url");
        if (!TextUtils.isEmpty(url)) {
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Replies {result: 1, version} with this app's version name. */
    public static void acquireJYBVersion(CordovaInterface cordova, CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        JSONObject reply = new JSONObject();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            reply.put("result", 1);
            // A null versionName is replied as "" so the page always gets a string.
            reply.put("version", info.versionName == null ? "" : info.versionName);
            callbackContext.success(reply);
        } catch (Exception e) {
            // Any failure goes to error, for example the package not being found. String.valueOf
            // turns a null message into "null".
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The video flag picks the camera mode, and the title is toast text, with null for none.
     */
    private static void capture(CordovaInterface cordova, CordovaPlugin plugin, boolean video, String title,
                                int requestCode) {
        Intent intent = new Intent(cordova.getActivity(), OpenCaptureActivity.class)
                .putExtra(OpenCaptureActivity.EXTRA_VIDEO, video)
                .putExtra(OpenCaptureActivity.EXTRA_TITLE, title);
        cordova.startActivityForResult(plugin, intent, requestCode);
    }
}
