/*
 * Reads the active network through ConnectivityManager to tell whether a connection exists and
 * what kind it is, reduces that kind to a string and then to a 0, 1 or 2 code, and builds texts
 * and toasts for failed HTTP calls. getNetworkType is built on getNetType, and both rest on
 * activeInfo. showHttpErrorTips takes the application context from BaseApplication and its texts
 * from LanguageTransferUtils.
 */
package com.evdevan.comm.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.language.LanguageTransferUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;

/**
 * Network state and the error texts of failed requests.
 */
public class JNetUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null here, and both callers treat null as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The network kind sent with each request: "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Reached only for connections that are not wifi; any subtype not listed, for example
        // TelephonyManager.NETWORK_TYPE_NR, falls through to mobile.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * 0 none, 1 wifi, 2 mobile.
     */
    public static int getNetworkType(Context context) {
        String type = getNetType(context);
        // Example: "4g", "2g" and "mobile" all give 2; only "none" gives 0 and only "wifi" gives
        // 1.
        return "none".equals(type) ? 0 : "wifi".equals(type) ? 1 : 2;
    }

    /**
     * The text of a failed call: its URL and the exception.
     */
    public static String getErrorMessage(Call call, Exception e) {
        // A null call or a null exception leaves its part empty, so the text keeps its shape, for
        // example "url:\nerror:".
        String url = call == null ? "" : call.request().url().toString();
        return "url:" + url + "\nerror:" + (e == null ? "" : e.getClass().getSimpleName() + " " + e.getMessage());
    }

    /**
     * Toasts the cause of a failed call: no network, no connection or a timeout.
     */
    public static void showHttpErrorTips(Exception e) {
        Context context = BaseApplication.baseContext;
        // Without an application context no toast can be shown, so the method does nothing.
        if (context == null) {
            return;
        }
        LanguageTransferUtils texts = LanguageTransferUtils.getInstance(context);
        // Checked first, so with no network every exception, a timeout included, gets the
        // no-network text.
        if (!isNetworkAvailable(context)) {
            JToast.toast(context, texts.BASE_NET_WORK_ERROR3);
        } else if (e instanceof SocketTimeoutException) {
            JToast.toast(context, texts.BASE_NET_WORK_ERROR4);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            JToast.toast(context, texts.BASE_CONNECT_SERIVCE_ERROR);
        }
    }

    /**
     * The text of a reply with an error result.
     */
    public static String makeErrorMessage(String url, int code, String serverIp, String requestIp, String msg) {
        // Fields are joined in this fixed order, one per line; a null argument appears as the text
        // null.
        return "url:" + url + "\ncode:" + code + "\nserverIp:" + serverIp + "\nrequestIp:" + requestIp + "\nmsg:" + msg;
    }
}
