/*
 * Routes share, login and logout requests to per-platform SSOHandler objects held by one lazily
 * created manager. Each handler is created the first time its platform is requested and reused
 * afterwards. Before every authorize, logout or share, onCreate gives the handler its platform's
 * config from PlatformShareConfig. Image shares may first fetch the bitmap over the network, and
 * any bitmap passes through ShareBitmapUtils.compressImage before the handler shares it. Activity
 * results must be forwarded through onActivityResult so that handlers already created can finish
 * their flows.
 */
package com.evdevan.sharelibs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evdevan.sharelibs.R;
import com.evdevan.sharelibs.facebook.FackbookHandler;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.qq.QQHandler;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.sina.SinaWBHandler;
import com.evdevan.sharelibs.util.NetUtils;
import com.evdevan.sharelibs.util.PlatformType;
import com.evdevan.sharelibs.util.ShareBitmapUtils;
import com.evdevan.sharelibs.util.ShareLog;
import com.evdevan.sharelibs.weixin.WXHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK管理类，统一对外暴露的接口
 */
public class JYBShareLoginManager {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static JYBShareLoginManager mApi;

    /**
     * Handler cache keyed by platform. Entries are only ever added, never removed.
     */
    private final Map< PlatformType, SSOHandler> mMapSSOHandler = new HashMap<>();

    private JYBShareLoginManager() {

    }

    /**
     * 获取JYBShareLoginManager实例
     *
     * @return JYBShareLoginManager
     */
    public static JYBShareLoginManager getInstance() {

        if (mApi == null) {
            mApi = new JYBShareLoginManager();
        }
        return mApi;
    }

    /**
     * 获取SSOHandler
     *
     * @return SSOHandler
     */
    public SSOHandler getSSOHandler(PlatformType platform) {
        // WEIXIN and WEIXIN_CIRCLE each get their own WXHandler instance. Any other platform stays
        // unmapped, and the method returns null for it.
        if (mMapSSOHandler.get(platform) == null) {

            if (PlatformType.WEIXIN.equals(platform)) {
                mMapSSOHandler.put(platform, new WXHandler());
            } else if (PlatformType.WEIXIN_CIRCLE.equals(platform)) {
                mMapSSOHandler.put(platform, new WXHandler());
            } else if (PlatformType.QQ.equals(platform)) {
                mMapSSOHandler.put(platform, new QQHandler());
            } else if (PlatformType.SINA.equals(platform)) {
                mMapSSOHandler.put(platform, new SinaWBHandler());
            } else if (PlatformType.FACEBOOK.equals(platform)) {
                mMapSSOHandler.put(platform, new FackbookHandler());
            }

        }
        return mMapSSOHandler.get(platform);
    }

    /**
     * 第三方登录，验证第三方信息
     */
    public void doOauthVerify(Activity activity, PlatformType platform, AuthListener listener) {

        if (platform == null) {
            return;
        }

        // The listener hears onStart before the handler is looked up and configured.
        listener.onStart(platform);
        SSOHandler handler = getSSOHandler(platform);
        // FACEBOOK has no entry in PlatformShareConfig.configs, so its handler receives a null
        // config here.
        handler.onCreate(activity, PlatformShareConfig.getPlatformConfig(platform));
        handler.authorize(activity, listener);
    }

    /**
     * 删除auth
     */
    public void deleteOauth(Activity activity, PlatformType platform, AuthListener listener) {

        SSOHandler handler = getSSOHandler(platform);
        handler.onCreate(activity, PlatformShareConfig.getPlatformConfig(platform));
        handler.logout();

    }

    /**
     * 执行分享
     */
    private void doShare(Activity activity, PlatformType platform, BaseShareMedia media, ShareListener listener) {

        if (platform == null) {
            return;
        }

        SSOHandler handler = getSSOHandler(platform);
        if (handler == null) {
            return;
        }
        handler.onCreate(activity, PlatformShareConfig.getPlatformConfig(platform));
        Bitmap bm = media.getImageBitmap();
        if (bm != null) {
            // Replaces the media's bitmap with the result of compressImage, so the caller's media
            // object is changed by sharing.
            bm = ShareBitmapUtils.compressImage(bm, 300);
            media.setImageBitmap(bm);
        }
        handler.share(activity, media, listener);

    }

    /**
     * 分享图片，图片app, 网络图片
     */
    public void shareImage(final Activity activity, final PlatformType platform, final ShareImageMedia media, final ShareListener listener) {

        if (media == null) {
            return;
        }

        // An in-memory bitmap takes priority over a URL. When both are absent, the method returns
        // without sharing or calling the listener.
        if (media.getImageBitmap() != null) {
            doShare(activity, platform, media, listener);
        } else if (!TextUtils.isEmpty(media.getImageUrl())) {
            // The download is asynchronous, so doShare runs later from the callback. On failure,
            // the listener gets an error if one was given.
            NetUtils.doGetImage(media.getImageUrl(), new NetUtils.HttpResponseBitmapCallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    media.setImageBitmap(bitmap);
                    doShare(activity, platform, media, listener);
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onError(platform, new Exception("图片下载失败"));
                    }
                    ShareLog.e("分享:图片url下载失败");
                }
            });
        }
    }

    /**
     * 分享文本，网页链接
     */
    public void shareUrl(final Activity activity, final PlatformType platform, final ShareWebUrlMedia media, final ShareListener listener) {
        if (media == null) {
            ShareLog.e("webMedia == null");
            if (listener != null) {
                listener.onError(platform, new Exception("webMedia == null"));
            }
            return;
        }

        // The first two branches reassign the existing bitmap or URL. Only media with neither gets
        // the default share icon.
        if (media.getImageBitmap() != null) {
            media.setImageBitmap(media.getImageBitmap());
        } else if (!TextUtils.isEmpty(media.getImageUrl())) {
            media.setImageUrl(media.getImageUrl());
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ixnelia_share_icon);
            media.setImageBitmap(bitmap);
        }
        // Media carrying only an image URL skips compression in doShare, because its bitmap is
        // null there.
        JYBShareLoginManager.getInstance().doShare(activity, platform, media, listener);
    }


    /**
     * 在重载onActivityResult的时候，调用该函数
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handlers created so far receive the result; platforms never requested are not
        // consulted.
        Iterator<Map.Entry< PlatformType, SSOHandler>> iterator = mMapSSOHandler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry< PlatformType, SSOHandler> entry = iterator.next();
            SSOHandler handler = entry.getValue();
            handler.onActivityResult(requestCode, resultCode, data);
        }

    }


}
