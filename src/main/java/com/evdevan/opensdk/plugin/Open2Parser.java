package com.evdevan.opensdk.plugin;

import com.evdevan.opensdk.bean.PreviewPdfBean;
import com.evdevan.opensdk.bean.SignPDFBean;
import com.evdevan.opensdk.ocr.OCRManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the arguments of the account-opening page's plugin calls (the first argument is a JSON object).
 */
public class Open2Parser {

    public static String parseUserName(JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        return data == null ? "" : data.optString("userName");
    }

    /** {pdf, protocol_FileName, protocolTitle, isMinzhong, minZhongInfo}; null without an object. */
    public static PreviewPdfBean parsePreviewProtocolPDF(JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        if (data == null) {
            return null;
        }
        PreviewPdfBean bean = new PreviewPdfBean();
        bean.pdfBase64 = data.optString("pdf");
        bean.protocolFileName = data.optString("protocol_FileName");
        bean.title = data.optString("protocolTitle");
        bean.isMinzhong = data.optBoolean("isMinzhong");
        bean.minZhongInfo = data.optString("minZhongInfo");
        return bean;
    }

    /** {pdf, title}; null without an object or without a PDF. */
    public static SignPDFBean parseSignPdfBean(JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        if (data == null || data.optString("pdf").isEmpty()) {
            return null;
        }
        SignPDFBean bean = new SignPDFBean();
        bean.pdfBase64 = data.optString("pdf");
        bean.title = data.optString("title");
        return bean;
    }

    /** The broker's GDCA app id ("appId"), kept for the SDK calls; empty when the page gave none. */
    public static String parseAppID(JSONArray args) {
        JSONObject data = args.optJSONObject(0);
        String appId = data == null ? "" : data.optString("appId");
        if (!appId.isEmpty()) {
            OCRManager.channelCode = appId;
        }
        return appId;
    }
}
