/*
 * Connects the Tencent QQ SDK to the SSOHandler contract, and onCreate must run first. onCreate
 * builds a Tencent instance from the QQ config's appId. authorize starts a QQ login; its
 * LoginListener stores the openid and token on that instance, then requests the unionid over HTTP
 * before reporting a LoginAuthInfoBean. share writes the media's bitmap to a file, fills a Bundle
 * for a link or image share and hands it to shareToQQ. The host must forward its activity results,
 * which onActivityResult routes by request code to a login listener or to the stored share
 * listener.
 */
package com.evdevan.sharelibs.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.LoginAuthInfoBean;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.NetUtils;
import com.evdevan.sharelibs.util.PlatformType;
import com.evdevan.sharelibs.util.ShareBitmapUtils;
import com.evdevan.sharelibs.util.ShareLog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class QQHandler extends SSOHandler {

    private Context mContext;
    private Tencent mTencent;
    private AuthListener mAuthListener;
    private ShareListener mShareListener;
    /**
     * Cast from the platform passed to onCreate, so that platform must be a
     * PlatformShareConfig.QQ.
     */
    private PlatformShareConfig.QQ mConfig;
    /**
     * Kept in a field so onActivityResult can hand non-login results to the listener of the latest
     * supported share.
     */
    private IUiListener mShareUiListener;

    @Override
    public void onCreate(Context context, PlatformShareConfig.Platform Platform) {
        mContext = context;
        mConfig = (PlatformShareConfig.QQ) Platform;
        mTencent = Tencent.createInstance(mConfig.appId, mContext);
    }

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        mAuthListener = listener;
        if (mAuthListener != null) {
            mAuthListener.onStart(PlatformType.QQ);
        }
        QQHandler.LoginListener loginListener = new QQHandler.LoginListener();
        // Requests the "all" scope; the outcome reaches a LoginListener, also through
        // onActivityResult.
        mTencent.login(activity, "all", loginListener);
    }


    @Override
    public void share(Activity activity, BaseShareMedia baseShareMedia, ShareListener listener) {
        mShareListener = listener;
        if (mShareListener != null) {
            mShareListener.onStart(PlatformType.QQ);
        }
        // The share folder under the app's external files directory is emptied on every share, so
        // only the newest temporary image remains.
        String imgCacheFolder = activity.getExternalFilesDir("share").toString();
        ShareBitmapUtils.deleteDirectory(imgCacheFolder);
        // The file name carries a 14-digit timestamp to the second from the yyyyMMddHHmmss
        // pattern, and its leading slash joins it to the folder path.
        String q_img_name = "/socail_qq_img_tmp_" +
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
        String imagePath = imgCacheFolder + q_img_name;
        // The bitmap is saved before the media type is checked, so even unsupported media writes a
        // file, and both link and image shares send imageLocalUrl.
        ShareBitmapUtils.saveBitmapFile(baseShareMedia.getImageBitmap(), imagePath);

        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        if (baseShareMedia instanceof ShareWebUrlMedia) {
            ShareWebUrlMedia shareMediaObject = (ShareWebUrlMedia) baseShareMedia;
            /* QQ分享链接  */
            params.putInt("req_type", 1);
            // An empty or null title falls back to the literal ShareLink.
            String mQQTitle = shareMediaObject.getTitle();
            if (TextUtils.isEmpty(mQQTitle)) {
                mQQTitle = "ShareLink";
            }
            params.putString("title", mQQTitle);
            params.putString("summary", shareMediaObject.getDescription());
            // 没有协议头时补上http://
            String targetUrl = shareMediaObject.getWebPageUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                String lowerUrl = targetUrl.toLowerCase();
                if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
                    targetUrl = "http://" + targetUrl;
                }
            }
            params.putString("targetUrl", targetUrl);
            // appName and share_qq_ext_str are added only when non-empty; otherwise the Bundle has
            // no such key.
            if (!TextUtils.isEmpty(shareMediaObject.getAppName())) {
                params.putString("appName",
                        shareMediaObject.getAppName());
            }
            if (!TextUtils.isEmpty(shareMediaObject.getShare_qq_ext_str())) {
                params.putString("share_qq_ext_str", shareMediaObject.getShare_qq_ext_str());
            }
        } else if (baseShareMedia instanceof ShareImageMedia) {
            // Image shares set req_type 5 and send only imageLocalUrl, with no title, summary or
            // URL.
            params.putInt("req_type", 5);
        } else {
            if (mShareListener != null) {
                mShareListener.onError(PlatformType.QQ, new Exception("QQ is not support this shareMedia"));
            }
            // Returning here skips shareToQQ and leaves mShareUiListener pointing at the previous
            // share's listener.
            return;
        }

        mShareUiListener = new IUiListener() {
            @Override
            public void onComplete(final Object o) {
                if (mShareListener != null) {
                    mShareListener.onResult(PlatformType.QQ, o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The error code, message and detail are joined into one string, which is logged
                // and wrapped in an Exception for the ShareListener.
                String error = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage
                        + " errdetail=" + uiError.errorDetail;
                ShareLog.e(error);
                if (mShareListener != null) {
                    mShareListener.onError(PlatformType.QQ, new Exception(error));
                }
            }

            @Override
            public void onCancel() {
                if (mShareListener != null) {
                    // A cancel reports the platform from mConfig.getName(), while the other share
                    // callbacks pass the PlatformType.QQ constant.
                    mShareListener.onCancel(mConfig.getName());
                }
            }
        };
        mTencent.shareToQQ(activity, params, mShareUiListener);
    }


    /**
     * Request code 11101 goes to a new LoginListener; any other code goes to mShareUiListener,
     * which is null until a supported share has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**才能接收到服务器端返回的登录结果**/
        if (requestCode == 11101) {
            Log.d("第三方登录", "接收到resultCode:Tencent.onActivityResult");
            Tencent.onActivityResultData(requestCode, resultCode, data, new LoginListener());
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, mShareUiListener);
        }
    }

    /**
     * Turns the login response into stored credentials and leaves the success report to
     * getQQUnionid; errors and cancels go straight to mAuthListener.
     */
    private class LoginListener implements IUiListener {
        @Override
        public void onComplete(final Object response) {
            //登录授权完成,获取openId和TOken
            if (null == response) {
                ShareLog.e("onComplete response=null");
                if (mAuthListener != null) {
                    mAuthListener.onError(PlatformType.QQ, "onComplete response=null");
                }
                return;
            }
            try {
                // A response that is not a JSONObject throws here and is reported to the listener
                // with the exception's message.
                JSONObject json = (JSONObject) response;
                //初始化openId和token
                initOpenidAndToken(json);
                //获取UnionId
                getQQUnionid(response);
            } catch (Exception e) {
                if (mAuthListener != null) {
                    mAuthListener.onError(PlatformType.QQ, e.getMessage());
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            String error = "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage
                    + " errdetail=" + uiError.errorDetail;
            ShareLog.e(error);
            if (mAuthListener != null) {
                // Error and cancel use mConfig.getName() as the platform, unlike the null-response
                // and exception paths, which pass PlatformType.QQ.
                mAuthListener.onError(mConfig.getName(), error);
            }
        }

        @Override
        public void onCancel() {
            if (mAuthListener != null) {
                mAuthListener.onCancel(mConfig.getName());
            }
        }
    }

    /**
     * Reads access_token, expires_in and openid and stores them on mTencent. A missing key throws,
     * is printed and leaves the earlier values in place, and login still goes on to getQQUnionid.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getQQUnionid(final Object res) {

        // The request carries the current access token and unionid=1; NetUtils.doGet hands the
        // reply to the callback as a JSONObject.
        StringBuilder apiUrl = new StringBuilder("https://graph.qq.com/oauth2.0/me");
        apiUrl.append("?access_token=").append(mTencent.getAccessToken());
        apiUrl.append("&unionid=1");
        NetUtils.doGet(apiUrl.toString(), new NetUtils.HttpResponseCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    LoginAuthInfoBean LoginInfo = new LoginAuthInfoBean();
                    LoginInfo.setAccessToken(mTencent.getAccessToken());
                    LoginInfo.setUid(mTencent.getOpenId());
                    // optString yields an empty string when the reply has no unionid field.
                    LoginInfo.setUnionid(response.optString("unionid"));
                    // The raw login response, not the unionid reply, is kept as the extra
                    // parameter.
                    LoginInfo.setExtParm(res);
                    LoginInfo.setPlatformType(PlatformType.QQ.getTypeName());
                    if (mAuthListener != null) {
                        mAuthListener.onComplete(PlatformType.QQ, LoginInfo);
                    }
                } catch (Exception e) {
                    if (mAuthListener != null) {
                        mAuthListener.onError(PlatformType.QQ, "" + e.toString());
                    }
                }


            }

            @Override
            public void onFailure() {
                //如果获取unionid出问题，这个也要保证程序能走下去，所以还是调用一下
                if (mAuthListener != null) {
                    // The failure path builds the same bean with an empty unionid, so the listener
                    // gets the same kind of result whether the field was absent or the request
                    // failed.
                    LoginAuthInfoBean LoginInfo = new LoginAuthInfoBean();
                    LoginInfo.setAccessToken(mTencent.getAccessToken());
                    LoginInfo.setUid(mTencent.getOpenId());
                    LoginInfo.setUnionid("");
                    LoginInfo.setExtParm(res);
                    LoginInfo.setPlatformType(PlatformType.QQ.getTypeName());
                    mAuthListener.onComplete(PlatformType.QQ, LoginInfo);
                }
            }

        });
    }


    public void getUserInfo() {
        UserInfo userInfo = new UserInfo(mContext, mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        // Clears the session on mTencent using the context stored in onCreate.
        mTencent.logout(mContext);
    }
}
