/*
 * Connects the Facebook SDK to the library's SSOHandler contract. Login and sharing both go
 * through one CallbackManager created in onCreate, so onCreate must run before authorize, share or
 * onActivityResult. Login registers a callback on the LoginManager singleton and turns its result
 * into a LoginAuthInfoBean for the AuthListener. Sharing builds link or photo content for a
 * ShareDialog and passes the dialog's outcome to the ShareListener. Neither callback fires unless
 * the host activity forwards its results to onActivityResult.
 */
package com.evdevan.sharelibs.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.LoginAuthInfoBean;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.JYBShareUtils;
import com.evdevan.sharelibs.util.PlatformType;

import java.util.Arrays;

public class FackbookHandler extends SSOHandler {

    /**
     * Set in onCreate, where it is cast to Activity, so the context passed there must be an
     * Activity.
     */
    private Context mContext;
    private ShareDialog shareDialog;
    /**
     * Shared by the login and share callbacks; it stays null until onCreate runs, so a call to
     * onActivityResult before that would fail.
     */
    private CallbackManager fbCallback;
    /**
     * Replaced on each authorize call; the login callbacks read this field when they fire, so
     * results go to the most recent listener.
     */
    private AuthListener mAuthListener;
    /**
     * Replaced on each share call and read by the dialog callbacks when they fire.
     */
    private ShareListener mShareListener;

    @Override
    public void onCreate(Context context, PlatformShareConfig.Platform mPlatform) {
        mContext = context;
        JYBShareUtils.checkFaceBookRunning((Activity) mContext);
        fbCallback = CallbackManager.Factory.create();
    }


    /**
     * A new login callback is registered on the LoginManager singleton on every authorize call and
     * is tied to fbCallback, so its result arrives only through onActivityResult.
     */
    private void initLogin() {
        //注册回调
        LoginManager.getInstance().registerCallback(fbCallback, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //登录成功
                try{
                    if (loginResult != null) {
                        AccessToken token = loginResult.getAccessToken();
                        LoginAuthInfoBean info = new LoginAuthInfoBean();
                        info.setAccessToken(token.getToken());
                        info.setUid(token.getUserId());
                        // The token string and user id fill the bean's own fields, and the whole
                        // AccessToken object is also kept as the extra parameter.
                        info.setExtParm(token);
                        info.setPlatformType(PlatformType.FACEBOOK.getTypeName());
                        if (mAuthListener != null) {
                            mAuthListener.onComplete(PlatformType.FACEBOOK, info);
                        }
                    } else {
                        if (mAuthListener != null) {
                            mAuthListener.onError(PlatformType.FACEBOOK, "loginResult = NULL");
                        }
                    }
                }catch (Exception e){
                    // An exception while building the bean, such as a null token, is reported to
                    // the listener as an error with the same message as the null-result case.
                    e.printStackTrace();
                    if (mAuthListener != null) {
                        mAuthListener.onError(PlatformType.FACEBOOK, "loginResult = NULL");
                    }
                }

            }


            @Override
            public void onCancel() {
                //登录取消
                if (mAuthListener != null) {
                    mAuthListener.onCancel(PlatformType.FACEBOOK);
                }
            }

            @Override
            public void onError(FacebookException error) {
                //登录失败
                if (mAuthListener != null) {
                    mAuthListener.onError(PlatformType.FACEBOOK, error.getMessage());
                }
            }
        });
    }

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        mAuthListener = listener;
        if (mAuthListener != null) {
            mAuthListener.onStart(PlatformType.FACEBOOK);
        }

        initLogin();
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

    }

    @Override
    public void share(Activity activity, BaseShareMedia baseShareMedia, ShareListener listener) {
        mShareListener = listener;

        if (mShareListener != null) {
            mShareListener.onStart(PlatformType.FACEBOOK);
        }
        // A new dialog and callback are set up on every share, before show is called, so the
        // dialog's outcome reaches the current listener.
        initFBShare(activity);
        if (baseShareMedia instanceof ShareWebUrlMedia) {
            // Link content carries only the parsed URL; the media's other fields are not sent.
            ShareWebUrlMedia shareMediaObject = (ShareWebUrlMedia) baseShareMedia;
        /* 构建分享link内容 */
            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareMediaObject.getWebPageUrl()))
                    .build();
            shareDialog.show(shareContent);
        } else if (baseShareMedia instanceof ShareImageMedia) {
            //构建图片内容
            ShareImageMedia shareMediaObject = (ShareImageMedia) baseShareMedia;
            // A single photo is built straight from the in-memory bitmap, so no file is written.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(shareMediaObject.getImageBitmap())
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                    .build();
            shareDialog.show(content);
        } else {
            // Other media types get an error and no dialog is shown, although initFBShare has
            // already created one.
            if (mShareListener != null) {
                mShareListener.onError(PlatformType.FACEBOOK, new Exception("Fackbook is not support this shareMedia"));
            }
        }

    }

    /**
     * Every result is forwarded to fbCallback, which dispatches it to the registered login or
     * share callback that matches the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //事件回调
        fbCallback.onActivityResult(requestCode, resultCode, data);
    }

    private void initFBShare(Activity activity) {
        // The dialog is bound to the activity passed to share, not to mContext.
        shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(fbCallback, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                //分享成功
                if (mShareListener != null) {
                    // The SDK's Sharer.Result is passed on unchanged as the result object.
                    mShareListener.onResult(PlatformType.FACEBOOK, result);
                }
            }

            @Override
            public void onCancel() {
                //分享取消
                if (mShareListener != null) {
                    mShareListener.onCancel(PlatformType.FACEBOOK);
                }
            }

            @Override
            public void onError(FacebookException error) {
                //分享失败
                if (mShareListener != null) {
                    mShareListener.onError(PlatformType.FACEBOOK, error);
                }
            }
        });

    }

    @Override
    public void logout() {
        super.logout();
        // The base logout does nothing; the Facebook session is cleared by LoginManager.
        LoginManager.getInstance().logOut();
    }
}
