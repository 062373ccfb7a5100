/*
 * Stand-in for the face-sign SDK's entry point (cloud-certificate login, certificate creation and
 * PDF signing against the certificate authority's service), which can't be had. It keeps the
 * settings it is given; the service can't be reached, so the login check fails
 * (FaceSignError.OTHER_ERROR) and so do certificate creation and signing, and callers take their
 * error path.
 */
package com.branerio.sdk.facesign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private static boolean publicSite;
    private static String navBarColor;
    private String appId;
    private String sign;

    public static SdkManager getInstance() {
        return instance;
    }

    /** True for the production service, false for the test service. */
    public static void setPublicSite(boolean isPublicSite) {
        publicSite = isPublicSite;
    }

    public static void setNavBarColor(String color) {
        navBarColor = color;
    }

    public static void init(Application application, String appId, String sign) {
        instance.appId = appId;
        instance.sign = sign;
    }

    public void checkLogin(Context context, GdcaLoginListener listener) {
        listener.onLoginError(FaceSignError.OTHER_ERROR.getErrorCode(), "签名服务不可用");
    }

    public void createCert(Activity activity, String voucherId, int certType, String certPolicy, GdcaResultListener listener) {
        listener.onResultError(FaceSignError.OTHER_ERROR.getErrorCode(), "签名服务不可用");
    }

    /** Signs the PDF of a voucher with the user's certificate (with a face check when faceSign). */
    public void a(Activity activity, String voucherId, String clientId, String tranSeq, String appId, String pdfId,
                  String stampImg, String signPosition, boolean faceSign, GdcaResultListener listener) {
        listener.onResultError(FaceSignError.OTHER_ERROR.getErrorCode(), "签名服务不可用");
    }
}
